/*
 * Builds a POST for one page of comments through the comment_service_ajax endpoint. prepare takes
 * the base headers for the input, sets the referer and both x-spf headers to the input's url, and
 * stores them in the special header map. buildRequest picks page data either by parsing the
 * initPage string or from getNextPage, then puts the continuation token and clickTrackingParams in
 * the query and xsrfToken in a form body.
 */
package com.ixvonex.extractor.dex.ytb.comments.fetch;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.request.headers.HeaderUtils;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommentsPageRequest extends RetryableRequest {
    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        Map<String, String> requestHeader = HeaderUtils.getBaseHeaders(jsonObject);
        String videoUrl = JsonUtils.getString(jsonObject, "url");
        requestHeader.put("referer", videoUrl);
        // The same url fills referer, x-spf-previous and x-spf-referer, so all three agree for a
        // given page.
        requestHeader.put("x-spf-previous", videoUrl);
        requestHeader.put("x-spf-referer", videoUrl);
        requestHeader.put("x-goog-visitor-id", "*");
        requestHeader.put("sec-fetch-user", "*");
        requestHeader.put("x-youtube-sts", "*");
        requestHeader.put("x-youtube-variants-checksum", "*");
        requestHeader.put("upgrade-insecure-requests", "*");
        requestHeader.put("x-youtube-csoc", "*");
        // Unlike the sibling requests, headers go to the special header map rather than the extra
        // header map.
        getSpecialHeader().putAll(requestHeader);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject pageObject;
        // initPage takes precedence: when present, getNextPage is not consulted.
        if (jsonObject.has("initPage")) {
            pageObject = EndpointParser.INSTANCE.parse(JsonUtils.getString(jsonObject, "initPage"));
        } else {
            pageObject = getNextPage(jsonObject);
        }
        // One token fills both ctoken and continuation; token T and tracking C give
        // "...comment_service_ajax?action_get_comments=1&pbj=1&ctoken=T&continuation=T&itct=C".
        String token = JsonUtils.getString(pageObject, "continuation");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://www.youtube.com/comment_service_ajax");
        stringBuilder.append("?action_get_comments=1");
        stringBuilder.append("&pbj=1");
        stringBuilder.append("&ctoken=");
        stringBuilder.append(token);
        stringBuilder.append("&continuation=");
        stringBuilder.append(token);
        stringBuilder.append("&itct=");
        stringBuilder.append(JsonUtils.getString(pageObject, "clickTrackingParams"));
        HotFixRequest hotFixRequest = new HotFixRequest(stringBuilder.toString(), HotFixRequestMethod.POST);
        HotFixRequest.HotFixRequestBody hotFixRequestBody = new HotFixRequest.HotFixRequestBody();
        // The body has a single form field, session_token, taken from the page's xsrfToken.
        hotFixRequestBody.setBodyParams(MapsKt.mutableMapOf(new Pair<>("session_token", JsonUtils.getString(pageObject, "xsrfToken"))));
        hotFixRequest.setRequestBody(hotFixRequestBody);
        return hotFixRequest;
    }
}
