/*
 * Builds the POST call that edits a comment's text. prepare reads the video URL and the new text
 * from the top-level param, and the endpoint and tracking strings from the nested params. The
 * endpoint is sent undecoded as updateCommentParams. The video URL fills graftUrl, originalUrl and
 * the referer header. buildRequest forms the absolute address from the nested url and the request
 * key.
 */
package com.ixvonex.extractor.dex.notification.update.action;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentUpdateRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        String url = JsonUtils.getString(param, "videoUrl");
        String commentText = JsonUtils.getString(param, "commentText");
        JsonObject params = this.getParams(param);
        // No endpoint decoding happens here; the raw string goes straight into the root map.
        String updateCommentParam = JsonUtils.getString(params, "endpoint");
        this.getPayload().put("graftUrl", url);
        this.getPayload().put("originalUrl", url);
        this.getPayload().put("clickTrackingParams", JsonUtils.getString(params, "clickTrackingParams"));
        this.getRootMap().put("updateCommentParams", updateCommentParam);
        this.getRootMap().put("commentText", commentText);
        this.getExtraHeader().put("referer", url);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject param, @NotNull Continuation<? super com.ixvonex.extractor.base.http.HotFixRequest> continuation) {
        String url = "https://www.youtube.com" + JsonUtils.getString(this.getParams(param), "url") + "?key=" + this.getRequestKey();
        HotFixRequest request = new HotFixRequest(url, HotFixRequestMethod.POST);
        return request;
    }
}
