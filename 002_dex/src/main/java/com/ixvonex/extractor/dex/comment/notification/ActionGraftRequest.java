/*
 * Builds a POST that performs one action endpoint supplied by the caller. prepare fills the
 * payload, root map and extra headers inherited from RetryableRequest. buildRequest then forms the
 * target URL from the "url" entry of the same params object, so both methods must see the same
 * params.
 */
package com.ixvonex.extractor.dex.comment.notification;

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

public final class ActionGraftRequest extends RetryableRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        String videoUrl = JsonUtils.getString(params, "videoUrl");
        // The endpoint, click token and path come from the object getParams extracts, while
        // videoUrl is read from the outer params.
        JsonObject jsonObject = getParams(params);
        String clickParams = JsonUtils.getString(jsonObject, "clickTrackingParams");
        String deleteEndpoint = JsonUtils.getString(jsonObject, "endpoint");
        // The video URL serves as both graftUrl and originalUrl here, and again as the referer
        // header below.
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickParams);
        Map<String, Object> rootMap = getRootMap();
        JsonArray jsonArray = new JsonArray();
        // The single endpoint is wrapped in a one-element array under "actions", so each request
        // carries exactly one action.
        jsonArray.add(deleteEndpoint);
        rootMap.put("actions", jsonArray);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        // A missing "url" entry leaves no default path here, unlike the replies request, which
        // falls back to a fixed one.
        String url = "https://www.youtube.com" + JsonUtils.getString(getParams(params), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
