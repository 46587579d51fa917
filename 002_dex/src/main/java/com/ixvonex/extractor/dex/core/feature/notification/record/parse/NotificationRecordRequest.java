/*
 * Builds the POST call that records an interaction with a notification. prepare reads the video
 * URL from the top-level param and the tracking and endpoint strings from the nested params. It
 * decodes the endpoint and fills the payload and root maps with the resulting values. buildRequest
 * then turns the nested url field into an absolute address that carries the request key.
 */
package com.ixvonex.extractor.dex.core.feature.notification.record.parse;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationRecordRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = this.getParams(param);
        // Read from the top-level param rather than the nested params object, and sent as
        // graftUrl; the hide variant sends the site root there instead.
        String presentationContentVideoUrl = JsonUtils.getString(param, "videoUrl");
        String clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams");
        String presentationParams = JsonUtils.getString(params, "endpoint");
        EndpointParser companion = EndpointParser.INSTANCE;
        JsonObject interactions = companion.parseEndpoint(presentationParams);
        String interactionsRequest = JsonUtils.getString(interactions, "serializedInteractionsRequest");
        this.getPayload().put("graftUrl", presentationContentVideoUrl);
        this.getPayload().put("clickTrackingParams", clickTrackingParams);
        // The decoded field is named serializedInteractionsRequest but is stored under the longer
        // root key serializedRecordNotificationInteractionsRequest.
        this.getRootMap().put("serializedRecordNotificationInteractionsRequest", interactionsRequest);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super com.ixvonex.extractor.base.http.HotFixRequest> continuation) {
        String url = "https://www.youtube.com" + JsonUtils.getString(this.getParams(param), "url") + "?key=" + this.getRequestKey();
        HotFixRequest request = new HotFixRequest(url, HotFixRequestMethod.POST);
        return request;
    }
}
