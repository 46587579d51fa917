/*
 * Builds a POST that fetches one page of replies to a comment. prepare and buildRequest each call
 * hasNextPage on the same params to choose their source. When more pages remain they use the
 * next-page object; otherwise they use the first-page data. The chosen token goes into the body
 * under "continuation" and the chosen path into the URL, with a fixed replies path when no "url"
 * is given.
 */
package com.ixvonex.extractor.dex.comment.replies;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentRepliesRequest extends RetryableRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        JsonObject initPage;
        // The first page arrives as a string that EndpointParser turns into JSON; later pages are
        // already objects from getNextPage.
        boolean shouldLoadMore = hasNextPage(params);
        if (shouldLoadMore) {
            initPage = getNextPage(params);
        } else {
            initPage = EndpointParser.parse(JsonUtils.getString(params, "initPage"));
        }
        // A later page keeps its token under "continuation", the first page under "endpoint"; both
        // land in the same body field.
        String endpoint = JsonUtils.getString(initPage, shouldLoadMore ? "continuation" : "endpoint");
        String clickParams = JsonUtils.getString(initPage, "clickTrackingParams");
        String videoUrl = JsonUtils.getString(params, "videoUrl");
        getPayload().put("graftUrl", videoUrl);
        getPayload().put("clickTrackingParams", clickParams);
        getRootMap().put("continuation", endpoint);
        getExtraHeader().put("referer", videoUrl);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        String url;
        if (hasNextPage(params)) {
            // The default path applies only when the chosen object has no "url", so a
            // page-specific path always wins.
            url = "https://www.youtube.com" + JsonUtils.getString(getNextPage(params), "url", "/youtubei/v1/comment/get_comment_replies") + "?key=" + getRequestKey();
        } else {
            // This branch reads the first page through getInitPage, while prepare parses the
            // "initPage" string itself.
            url = "https://www.youtube.com" + JsonUtils.getString(getInitPage(params), "url", "/youtubei/v1/comment/get_comment_replies") + "?key=" + getRequestKey();
        }
        return new HotFixRequest(url, HotFixRequestMethod.POST);
    }
}
