package com.ixvonex.extractor.dex.toast.parser;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TargetedMutationRequest extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        // Both prepare and buildRequest read from getParams(params), so graftUrl and the request
        // path come from the same url value.
        JsonObject param = getParams(params);
        Map<String, Object> rootMap = getRootMap();
        // Endpoint handler
        Object target = JsonUtils.getElement(
                EndpointParser.INSTANCE.parseEndpoint(JsonUtils.getString(param, "endpoint")), "target");
        // A missing target becomes an empty string rather than null, like actions in the playlist
        // edit request.
        rootMap.put("target", target == null ? "" : target);
        // Handler url
        getPayload().put("graftUrl", JsonUtils.getString(param, "url"));
        // Handler trackingParams
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject param = getParams(params);
        String url = "https://www.youtube.com" + JsonUtils.getString(param, "url");
        return new HotFixRequest(url + "?key=" + getRequestKey(), HotFixRequestMethod.POST);
    }
}
