/*
 * Builds a rating POST from the input params: the decoded endpoint supplies removeLikeParams or
 * dislikeParams and target for the root map, url and clickTrackingParams go into the payload, and
 * buildRequest posts to the host plus that url and the request key.
 */
package com.ixvonex.extractor.dex.feedback.dislike.request;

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

public final class RatingPayloadRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject param = getParams(jsonObject);
        JsonObject data = EndpointParser.INSTANCE.parseEndpoint(JsonUtils.getString(param, "endpoint"));
        // A null parse result is replaced by an empty object, so the has and get calls below still
        // run when the endpoint does not parse, and params then comes from the dislikeParams
        // branch.
        if (data == null) {
            data = new JsonObject();
        }
        // Prefer the remove-like params when the endpoint carries them
        if (!data.has("removeLikeParams")) {
            getRootMap().put("params", JsonUtils.getString(data, "dislikeParams"));
        } else {
            getRootMap().put("params", JsonUtils.getString(data, "removeLikeParams"));
        }
        Map<String, Object> rootMap = getRootMap();
        // target is read with getRawValue rather than getString, and a missing target is sent as
        // an empty string.
        Object target = JsonUtils.getRawValue(data,"target");
        rootMap.put("target", target == null ? "" : target);
        getPayload().put("graftUrl", JsonUtils.getString(param, "url"));
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The url is appended directly to the host, so it must begin with a slash.
        String url = "https://www.youtube.com" + JsonUtils.getString(getParams(jsonObject), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
