/*
 * Requests a further page of comments. prepare reads the continuation source from info's initPage
 * string, parsed into JSON, when that key exists, and from getNextPage otherwise. From that source
 * come the continuation token for the root map and clickTrackingParams for the payload, while
 * info's url fills graftUrl and the referer. buildRequest builds the POST address from a path held
 * in TagCache rather than from info.
 */
package com.ixvonex.extractor.dex.comment.continuation;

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

public final class CommentContinuationRequest extends RetryableRequest {

    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject info, @NotNull Continuation<? super Unit> continuation) {
        JsonObject continuationEndPoint;

        // initPage is used whenever the key is present, even if a next page is also available.
        if (info.has("initPage")) {
            continuationEndPoint = EndpointParser.INSTANCE.parse(JsonUtils.getString(info, "initPage"));
        } else {
            continuationEndPoint = getNextPage(info);
        }

        String continuationToken = JsonUtils.getString(continuationEndPoint, "continuation");
        String clickTrackingParams = JsonUtils.getString(continuationEndPoint, "clickTrackingParams");
        String url = JsonUtils.getString(info, "url");
        getPayload().put("graftUrl", url);
        getPayload().put("clickTrackingParams", clickTrackingParams);
        getRootMap().put("continuation", continuationToken);
        getExtraHeader().put("referer", url);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject info, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The request path comes from TagCache under detailCommentUrl plus the page url, not
        // from info directly.
        String videoId = (String) TagCache.getInstance().get(TagCache.detailCommentUrl + JsonUtils.getString(info, "url"));
        videoId = videoId == null ? "" : videoId;
        String requestUrl = "https://www.youtube.com" + videoId + "?key=" + getRequestKey();
        return new HotFixRequest(requestUrl, HotFixRequestMethod.POST);
    }
}
