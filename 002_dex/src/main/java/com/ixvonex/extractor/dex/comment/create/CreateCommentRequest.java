/*
 * Posts a new comment on a video. prepare puts the video url into graftUrl, originalUrl and the
 * referer, and copies clickTrackingParams from params. It sets createCommentParams to the params
 * endpoint and commentText from the top level of info. buildRequest joins the site root, the
 * params url path and the request key into a POST address.
 */
package com.ixvonex.extractor.dex.comment.create;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CreateCommentRequest extends RetryableRequest {

    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject info, @NotNull Continuation<? super Unit> continuation) {
        JsonObject param = getParams(info);
        String videoUrl = JsonUtils.getString(info, "videoUrl");
        String endPoint = JsonUtils.getString(param, "endpoint");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        getRootMap().put("createCommentParams", endPoint);
        // commentText is passed through as given; an empty or missing text is not checked here.
        getRootMap().put("commentText", JsonUtils.getString(info, "commentText"));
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
