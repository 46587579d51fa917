/*
 * Builds the POST that edits a top-level comment. prepare fills the payload with the video URL as
 * graftUrl and originalUrl plus the params' click-tracking value. It puts the endpoint token and
 * new text in the root map under updateCommentParams and commentText, and sets referer.
 * buildRequest uses the params' url as the path, with a default path when that is empty.
 */
package com.ixvonex.extractor.dex.comment.update;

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
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject protocol, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = getParams(protocol);
        String url = JsonUtils.getString(protocol, "videoUrl");
        getPayload().put("graftUrl", url);
        getPayload().put("originalUrl", url);
        getPayload().put("clickTrackingParams", JsonUtils.getString(params, "clickTrackingParams"));
        String token = JsonUtils.getString(params, "endpoint");
        String commentText = JsonUtils.getString(protocol, "commentText");
        // The root-map keys differ from the reply variant (updateReplyParams, replyText), so the
        // two requests cannot share this code unchanged.
        getRootMap().put("updateCommentParams", token);
        getRootMap().put("commentText", commentText);
        getExtraHeader().put("referer", url);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject protocol, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject params = getParams(protocol);
        String url = JsonUtils.getString(params, "url");
        if (url.length() == 0) {
            url = "/youtubei/v1/comment/update_comment";
        }
        String requestUrl = "https://www.youtube.com" + url + "?key=" + getRequestKey();
        return new HotFixRequest(requestUrl, HotFixRequestMethod.POST);
    }
}
