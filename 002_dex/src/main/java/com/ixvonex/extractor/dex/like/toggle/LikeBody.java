/*
 * Builds a POST request that applies a like action described by the job JSON. prepare fills the
 * inherited payload, root map and extra headers from the input's playlistUrl, endpoint and
 * clickTrackingParams. buildRequest reads only the input's url and the inherited request key, so
 * the body fields it sends come from prepare alone.
 */
package com.ixvonex.extractor.dex.like.toggle;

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

public final class LikeBody extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        String playlistUrl = JsonUtils.getString(jsonObject, "playlistUrl");
        JsonUtils.getString(jsonObject, "url");
        String endpoint = JsonUtils.getString(jsonObject, "endpoint");
        String clickTrackingParams = JsonUtils.getString(jsonObject, "clickTrackingParams");
        getPayload().put("clickTrackingParams", clickTrackingParams);
        // The endpoint string is parsed into an object, and that object's likeParams becomes the
        // params of the body.
        JsonObject parse = EndpointParser.INSTANCE.parse(endpoint);
        getRootMap().put("params", JsonUtils.getString(parse, "likeParams"));
        Map<String, Object> rootMap = getRootMap();
        // A missing target is still sent, holding an empty string, so the body keeps a target key
        // in every case.
        Object value = JsonUtils.getValue(parse, "target");
        if (value == null) {
            value = "";
        }
        rootMap.put("target", value);
        // The same playlist URL serves as the payload's graftUrl and as the referer header.
        getPayload().put("graftUrl", playlistUrl);
        getExtraHeader().put("referer", playlistUrl);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The url is the like or remove-like path the job chose; it is appended to the host, so it
        // starts with "/".
        CharSequence requestUrl = "https://www.youtube.com" + JsonUtils.getString(jsonObject, "url");
        String requestKey = getRequestKey();
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(requestUrl);
        urlBuilder.append("?key=");
        urlBuilder.append(requestKey);
        return new HotFixRequest(urlBuilder.toString(), HotFixRequestMethod.POST);
    }
}
