package com.ixvonex.extractor.dex.notification.stop.parse;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OptOutRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = this.getParams(param);
        String clickTrackingParams = JsonUtils.getString$default(params, "clickTrackingParams", (String)null, 2, (Object)null);
        String presentationParams = JsonUtils.getString$default(params, "endpoint", (String)null, 2, (Object)null);
        EndpointParser companion = EndpointParser.INSTANCE;
        // One parsed endpoint supplies both body fields. If it lacks either key, that value is
        // read through the same default getter.
        JsonObject interactions = companion.parseEndpoint(presentationParams);
        String optOut = JsonUtils.getString$default(interactions, "serializedOptOut", (String)null, 2, (Object)null);
        String interactionsRequest = JsonUtils.getString$default(interactions, "serializedRecordInteractionsRequest", (String)null, 2, (Object)null);
        // graftUrl is fixed to the site root. No video URL or referer is involved.
        this.getPayload().put("graftUrl", "https://www.youtube.com/");
        this.getPayload().put("clickTrackingParams", clickTrackingParams);
        // serializedOptOut and serializedRecordInteractionsRequest keep their own names in the
        // body, unlike the renamed key used for hiding and recording.
        this.getRootMap().put("serializedOptOut", optOut);
        Object result = this.getRootMap().put("serializedRecordInteractionsRequest", interactionsRequest);
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? result : Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super com.ixvonex.extractor.base.http.HotFixRequest> continuation) {
        // The path comes from params.url and needs a leading slash; the request key is the only
        // query parameter.
        String url = "https://www.youtube.com" + JsonUtils.getString$default(this.getParams(param), "url", (String)null, 2, (Object)null) + "?key=" + this.getRequestKey();
        HotFixRequest request = new HotFixRequest(url, HotFixRequestMethod.POST);
        return request;
    }
}
