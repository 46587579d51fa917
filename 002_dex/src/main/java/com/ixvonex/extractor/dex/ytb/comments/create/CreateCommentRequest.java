/*
 * Prepares and addresses a POST that posts comment text as a reply. prepare reads videoUrl and
 * commentText from the top-level input and endpoint and clickTrackingParams from the params
 * object, filling the payload, root map and referer header. buildRequest takes the path from the
 * params url, or a fixed reply path when that is empty, and appends the request key.
 */
package com.ixvonex.extractor.dex.ytb.comments.create;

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
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject endpointObject = getParams(jsonObject);
        String videoUrl = JsonUtils.getString(jsonObject, "videoUrl");
        String chunkObject = JsonUtils.getString(endpointObject, "endpoint");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("originalUrl", videoUrl);
        getPayload().put("clickTrackingParams", JsonUtils.getString(endpointObject, "clickTrackingParams"));
        // The params endpoint string is sent as createReplyParams, not wrapped in an actions array
        // as in the like and dislike requests.
        getRootMap().put("createReplyParams", chunkObject);
        getRootMap().put("commentText", JsonUtils.getString(jsonObject, "commentText"));
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        String path = JsonUtils.getString(getParams(jsonObject), "url");
        if (path.length() == 0) {
            path = "/youtubei/v1/comment/create_comment_reply";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.youtube.com");
        stringBuilder.append(path);
        stringBuilder.append("?key=");
        stringBuilder.append(getRequestKey());
        return new HotFixRequest(stringBuilder.toString(), HotFixRequestMethod.POST);
    }
}
