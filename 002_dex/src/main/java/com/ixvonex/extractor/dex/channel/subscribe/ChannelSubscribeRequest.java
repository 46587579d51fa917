/*
 * Prepares and builds the subscribe POST: prepare takes the channel URL, tracking params and a
 * decoded endpoint and puts params and channelIds in the root map, and buildRequest joins the
 * host, the url from params and the request key.
 */
package com.ixvonex.extractor.dex.channel.subscribe;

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

public final class ChannelSubscribeRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject param = getParams(jsonObject);
        // channelUrl is read from jsonObject itself, not from param, and serves both as the graft
        // URL and as the referer header.
        String channelUrl = JsonUtils.getString(jsonObject, "channelUrl");
        String clickTrackingParams = JsonUtils.getString(param, "clickTrackingParams");
        String endpoint = JsonUtils.getString(param, "endpoint");
        getPayload().put("graftUrl",channelUrl);
        getPayload().put("clickTrackingParams",clickTrackingParams);

        JsonObject data = EndpointParser.INSTANCE.parseEndpoint(endpoint);
        getRootMap().put("params", JsonUtils.getString(data, "params"));
        Map<String, Object> rootMap = getRootMap();
        Object channelIds = JsonUtils.getValue(data,"channelIds");
        // A missing channelIds value is sent as an empty string, so the key is always present in
        // the root map.
        rootMap.put("channelIds", channelIds == null ? "" : channelIds);
        getExtraHeader().put("referer",channelUrl);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The url from params is appended directly to the host, so it must begin with a slash for
        // the address to be well formed.
        String url = "https://www.youtube.com" + JsonUtils.getString(getParams(jsonObject), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
