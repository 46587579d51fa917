/*
 * Builds the POST call that edits the text of a reply. prepare takes the video URL and the new
 * text from the top-level param, and the endpoint and tracking strings from the nested params. The
 * endpoint is passed through undecoded as updateReplyParams. The video URL is reused as graftUrl,
 * originalUrl and the referer header. buildRequest forms the absolute address from the nested url
 * and the request key.
 */
package com.ixvonex.extractor.dex.notification.replyupdate.action;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ReplyUpdateRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super kotlin.Unit> continuation) {
        String url = JsonUtils.getString(param, "videoUrl");
        // The text comes from the commentText field of the input, although it is sent under the
        // name replyText.
        String replyText = JsonUtils.getString(param, "commentText");
        JsonObject params = this.getParams(param);
        String updateReplyParams = JsonUtils.getString(params, "endpoint");
        this.getPayload().put("graftUrl", url);
        this.getPayload().put("originalUrl", url);
        this.getPayload().put("clickTrackingParams", JsonUtils.getString(params, "clickTrackingParams"));
        this.getRootMap().put("updateReplyParams", updateReplyParams);
        this.getRootMap().put("replyText", replyText);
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
