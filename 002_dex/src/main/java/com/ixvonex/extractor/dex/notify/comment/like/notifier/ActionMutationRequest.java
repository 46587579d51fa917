/*
 * Builds a POST that applies one action endpoint from the caller's params. prepare fills the
 * payload, root map and referer header held by RetryableRequest, and buildRequest builds the URL
 * from the same params object's "url" entry.
 */
package com.ixvonex.extractor.dex.notify.comment.like.notifier;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActionMutationRequest extends RetryableRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        String videoUrl = JsonUtils.getString(params, "videoUrl");
        // Endpoint, click token and path are read from the object getParams extracts, but videoUrl
        // from the outer params.
        JsonObject jsonObject = getParams(params);
        String clickParams = JsonUtils.getString(jsonObject, "clickTrackingParams");
        String endpoint = JsonUtils.getString(jsonObject, "endpoint");
        // The same video URL is stored as graftUrl and originalUrl, and reused as the referer
        // below.
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickParams);
        Map<String, Object> rootMap = getRootMap();
        JsonArray jsonArray = new JsonArray();
        // One endpoint, one-element "actions" array: a request never batches several actions.
        jsonArray.add(endpoint);
        rootMap.put("actions", jsonArray);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        // There is no fallback path here, so the params must carry a "url" entry for a usable
        // address.
        String url = "https://www.youtube.com" + JsonUtils.getString(getParams(params), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
