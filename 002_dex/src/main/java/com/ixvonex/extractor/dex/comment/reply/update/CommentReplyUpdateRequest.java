/*
 * Builds the POST that edits a comment reply. prepare stores the video URL as graftUrl,
 * originalUrl and referer, and stores the params' click-tracking value in the payload. It puts the
 * params' endpoint token and the new text in the root map under updateReplyParams and replyText.
 * buildRequest takes the path from the params' url and appends the request key.
 */
package com.ixvonex.extractor.dex.comment.reply.update;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentReplyUpdateRequest extends RetryableRequest {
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
        getRootMap().put("updateReplyParams", token);
        getRootMap().put("replyText", commentText);
        getExtraHeader().put("referer", url);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject protocol, @NotNull Continuation<? super HotFixRequest> continuation) {
        // getParams is called again here; no state from prepare is kept on this object for
        // building the URL.
        JsonObject params = getParams(protocol);
        String url = "https://www.youtube.com" + JsonUtils.getString(params, "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
