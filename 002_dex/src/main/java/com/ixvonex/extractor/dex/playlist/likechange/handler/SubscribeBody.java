/*
 * Builds a POST that sends a like-style action taken from the params object nested in the job
 * JSON. prepare reads endpoint and clickTrackingParams from getParams(jsonObject) but playlistUrl
 * from the top level, then fills the payload, root map and referer header. buildRequest appends
 * the nested url path to the host and adds the inherited request key as a query parameter.
 */
package com.ixvonex.extractor.dex.playlist.likechange.handler;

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

public final class SubscribeBody extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        String playlistUrl = JsonUtils.getString(jsonObject, "playlistUrl");
        // endpoint, clickTrackingParams and, in buildRequest, url are all read from this nested
        // object, not from the top level as in LikeBody.
        JsonObject params = getParams(jsonObject);
        String endpoint = JsonUtils.getString(params, "endpoint");
        String clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams");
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
        // The same top-level playlist URL serves as the payload's graftUrl and as the referer
        // header.
        getPayload().put("graftUrl", playlistUrl);
        getExtraHeader().put("referer", playlistUrl);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://www.youtube.com");
        urlBuilder.append(JsonUtils.getString(getParams(jsonObject), "url"));
        String url = urlBuilder.toString();
        String requestKey = getRequestKey();
        StringBuilder keyedUrlBuilder = new StringBuilder();
        keyedUrlBuilder.append(url);
        keyedUrlBuilder.append("?key=");
        keyedUrlBuilder.append(requestKey);
        return new HotFixRequest(keyedUrlBuilder.toString(), HotFixRequestMethod.POST);
    }
}
