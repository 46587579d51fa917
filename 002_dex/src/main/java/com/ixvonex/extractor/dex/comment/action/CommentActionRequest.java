/*
 * Builds a comment action call tied to a video page. prepare copies the video url into graftUrl,
 * originalUrl and the referer header. It takes clickTrackingParams from the params object and
 * wraps that object's endpoint string as the single entry of an actions array. buildRequest joins
 * the site root, the params url path and the request key into a POST address.
 */
package com.ixvonex.extractor.dex.comment.action;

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

public final class CommentActionRequest extends RetryableRequest {

    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject info, @NotNull Continuation<? super Unit> continuation) {
        JsonObject param = getParams(info);
        // videoUrl is read from the top level of info, while the other values here come from the
        // nested params object.
        String videoUrl = JsonUtils.getString(info, "videoUrl");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        Map<String, Object> rootMap = getRootMap();
        JsonArray jsonArray = new JsonArray();
        jsonArray.add(JsonUtils.getString(param, "endpoint"));
        rootMap.put("actions", jsonArray);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject info, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject params = getParams(info);
        String url = "https://www.youtube.com" + JsonUtils.getString(params, "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
