/*
 * Fetches replies through a different endpoint that takes its tokens in the query string. prepare
 * only sets headers: base headers from HeaderUtils plus three copies of the video URL, stored in
 * the special-header map. buildRequest then chooses the next-page object or the parsed first page,
 * as the other replies request does, and puts the token, click params and xsrf token into the URL
 * and form body.
 */
package com.ixvonex.extractor.dex.ytb.request.comment.replies.ajax;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.request.headers.HeaderUtils;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentRepliesAjaxRequest extends RetryableRequest {
    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        // The map from HeaderUtils is changed in place before being copied into getSpecialHeader.
        Map<String, String> spfRequestHeaders = HeaderUtils.getHeaders(params);
        String videoUrl = JsonUtils.getString(params, "videoUrl");
        spfRequestHeaders.put("referer", videoUrl);
        // The same video URL fills referer, x-spf-previous and x-spf-referer.
        spfRequestHeaders.put("x-spf-previous", videoUrl);
        spfRequestHeaders.put("x-spf-referer", videoUrl);
        // Special headers are used here, not getExtraHeader as in the other requests, and no
        // payload or root map is set.
        getSpecialHeader().putAll(spfRequestHeaders);
        return Unit.INSTANCE;
    }

    @Override // com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject initPage;
        boolean shouldLoadMore = hasNextPage(params);
        if (shouldLoadMore) {
            initPage = getNextPage(params);
        } else {
            initPage = EndpointParser.parse(JsonUtils.getString(params, "initPage"));
        }
        // Key choice mirrors CommentRepliesRequest: "continuation" for later pages, "endpoint" for
        // the first.
        String endpoint = JsonUtils.getString(initPage, shouldLoadMore ? "continuation" : "endpoint");
        String clickParams = JsonUtils.getString(initPage, "clickTrackingParams");
        String xsrfToken = JsonUtils.getString(initPage, "xsrfToken");
        // The token is sent twice, as ctoken and continuation; values are concatenated without URL
        // encoding.
        String url = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken=" + endpoint + "&continuation=" + endpoint + "&itct=" + clickParams;
        HotFixRequest request = new HotFixRequest(url, HotFixRequestMethod.POST);
        HotFixRequest.HotFixRequestBody body = new HotFixRequest.HotFixRequestBody();
        // The xsrf token from the chosen page object goes in the body as session_token, the only
        // body field.
        body.setBodyParams(MapsKt.mutableMapOf(TuplesKt.to("session_token", xsrfToken)));
        request.setRequestBody(body);
        return request;
    }
}
