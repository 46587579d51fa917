/*
 * Builds the POST call that stops a notification. prepare decodes the endpoint from the nested
 * params and pulls two separate serialized values out of it. Those values go into the root map,
 * while the tracking string and a fixed site-root graftUrl go into the payload. buildRequest turns
 * the nested url field into an absolute address that carries the request key.
 */
package com.ixvonex.extractor.dex.notification.stop.parse;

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

public final class OptOutRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = this.getParams(param);
        String clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams");
        String presentationParams = JsonUtils.getString(params, "endpoint");
        EndpointParser companion = EndpointParser.INSTANCE;
        JsonObject interactions = companion.parseEndpoint(presentationParams);
        // Two fields come out of the one decoded endpoint object: the opt-out token and the
        // record-interactions request. Each is stored under its own unchanged name, unlike the
        // record and hide variants, which rename their key.
        String optOut = JsonUtils.getString(interactions, "serializedOptOut");
        String interactionsRequest = JsonUtils.getString(interactions, "serializedRecordInteractionsRequest");
        this.getPayload().put("graftUrl", "https://www.youtube.com/");
        this.getPayload().put("clickTrackingParams", clickTrackingParams);
        this.getRootMap().put("serializedOptOut", optOut);
        this.getRootMap().put("serializedRecordInteractionsRequest", interactionsRequest);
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
