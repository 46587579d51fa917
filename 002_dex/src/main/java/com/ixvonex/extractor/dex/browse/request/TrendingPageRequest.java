/*
 * Builds a POST request for a trending page reached from an earlier response: the input params
 * give the URL, the tracking params and an encoded endpoint, which EndpointParser turns into the
 * browse id and optional params for the root map.
 */
package com.ixvonex.extractor.dex.browse.request;

import android.text.TextUtils;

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

public final class TrendingPageRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject param = getParams(jsonObject);
        // The endpoint string is parsed into a JSON object, and browseId and params are read from
        // it, while url and clickTrackingParams come straight from the params object.
        JsonObject data = EndpointParser.INSTANCE.parseEndpoint(JsonUtils.getString(param, "endpoint"));
        getPayload().put("graftUrl", JsonUtils.getString(param, "url"));
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        getRootMap().put("browseId", JsonUtils.getString(data, "browseId"));
        String params = JsonUtils.getString(data, "params");
        // Only send params when the endpoint provides them
        if (!TextUtils.isEmpty(params)) {
            getRootMap().put("params", params);
        }
        // The referer is fixed to the trending feed page, whatever page is being fetched.
        getExtraHeader().put("referer", "https://www.youtube.com/feed/trending");
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
