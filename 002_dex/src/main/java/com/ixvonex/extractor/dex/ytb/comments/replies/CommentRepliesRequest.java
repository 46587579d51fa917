/*
 * Prepares and addresses a POST that asks for replies to a comment. prepare takes page data either
 * by parsing initPage or from getNextPage, then puts the continuation token in the root map, and
 * videoUrl and clickTrackingParams in the payload, with videoUrl also as referer. buildRequest
 * looks up the reply path in TagCache under a key built from the input's commentId and appends the
 * request key.
 */
package com.ixvonex.extractor.dex.ytb.comments.replies;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.request2.TagCache;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentRepliesRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        JsonObject pageObject;
        if (jsonObject.has("initPage")) {
            // initPage wins whenever it is present; getNextPage is used only without it.
            pageObject = EndpointParser.INSTANCE.parse(JsonUtils.getString(jsonObject, "initPage"));
        } else {
            pageObject = getNextPage(jsonObject);
        }
        String token = JsonUtils.getString(pageObject, "continuation");
        String clickTrackingParams = JsonUtils.getString(pageObject, "clickTrackingParams");
        // videoUrl comes from the page object here, not from the top-level input as in the sibling
        // requests.
        String videoUrl = JsonUtils.getString(pageObject, "videoUrl");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickTrackingParams);
        getRootMap().put("continuation", token);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        TagCache tagCacheInstance = TagCache.getInstance();
        StringBuilder builder = new StringBuilder();
        builder.append(TagCache.detailCommentReplyUrl);
        // The cache key is detailCommentReplyUrl followed directly by the commentId, with no
        // separator.
        builder.append(JsonUtils.getString(jsonObject, "commentId"));
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.youtube.com");
        String replyPath = (String) tagCacheInstance.get(builder.toString());
        if (replyPath == null) {
            replyPath = "";
        }
        stringBuilder.append(replyPath);
        stringBuilder.append("?key=");
        stringBuilder.append(getRequestKey());
        return new HotFixRequest(stringBuilder.toString(), HotFixRequestMethod.POST);
    }
}
