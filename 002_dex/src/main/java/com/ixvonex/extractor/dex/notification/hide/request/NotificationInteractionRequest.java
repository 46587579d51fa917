/*
 * Builds the POST call that hides a notification. prepare reads the tracking and endpoint strings
 * from the nested params and decodes the endpoint into an object. From that object it takes the
 * serialized interactions request and stores it in the root map, with a fixed site-root graftUrl
 * in the payload. buildRequest forms the absolute address from the nested url and the request key.
 */
package com.ixvonex.extractor.dex.notification.hide.request;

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

public final class NotificationInteractionRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = this.getParams(param);
        String clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams");
        String presentationParams = JsonUtils.getString(params, "endpoint");
        EndpointParser companion = EndpointParser.INSTANCE;
        JsonObject interactions = companion.parseEndpoint(presentationParams);
        String interactionsRequest = JsonUtils.getString(interactions, "serializedInteractionsRequest");
        // Unlike the record variant, no video URL is read, and graftUrl is always the site root.
        this.getPayload().put("graftUrl", "https://www.youtube.com/");
        this.getPayload().put("clickTrackingParams", clickTrackingParams);
        // Uses the same root key as the record variant, filled from the decoded
        // serializedInteractionsRequest field.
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
