/*
 * Builds a POST that submits new comment text. prepare reads videoUrl and commentText from the
 * outer params, and the endpoint, click token and path from the object getParams returns. It
 * writes them into the payload, root map and referer header, and buildRequest appends that path
 * and the request key to the host.
 */
package com.ixvonex.extractor.dex.ytb.request.comment.create;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentCreateRequest extends RetryableRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        String videoUrl = JsonUtils.getString(params, "videoUrl");
        JsonObject jsonObject = getParams(params);
        String commentInputEndpoint = JsonUtils.getString(jsonObject, "endpoint");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(jsonObject, "clickTrackingParams"));
        // The endpoint string is sent under "createReplyParams", next to the text, so the server
        // knows where the comment attaches.
        getRootMap().put("createReplyParams", commentInputEndpoint);
        // commentText comes from the outer params, not the nested object that supplies the
        // endpoint.
        getRootMap().put("commentText", JsonUtils.getString(params, "commentText"));
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        // No default path exists, so a missing "url" in the nested params yields a bare host plus
        // "?key=".
        String url = "https://www.youtube.com" + JsonUtils.getString(getParams(params), "url") + "?key=" + getRequestKey();
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
