/*
 * Builds a POST to the comment_service_ajax replies endpoint. prepare starts from the page headers
 * for the protocol and points the referer-style headers at the video URL. It sets several more
 * headers to a literal "*" and copies the result into the special-header map. buildRequest picks a
 * continuation source, reads the token, click-tracking value and xsrf token from it, and sends the
 * xsrf token as session_token form data.
 */
package com.ixvonex.extractor.dex.comment.replies2;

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

public final class CommentRepliesRequest extends RetryableRequest{
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject protocol, @NotNull Continuation<? super Unit> continuation) {
        Map<String, String> headers = HeaderUtils.getPageHeaders(protocol);
        String item = JsonUtils.getString(protocol, "videoUrl");
        // The same videoUrl value is used for referer and both spf headers, so they always match.
        headers.put("referer", item);
        headers.put("x-spf-previous", item);
        headers.put("x-spf-referer", item);
        // These six header names get the literal value "*", not values derived from the protocol.
        headers.put("x-goog-visitor-id", "*");
        headers.put("sec-fetch-user", "*");
        headers.put("x-youtube-sts", "*");
        headers.put("x-youtube-variants-checksum", "*");
        headers.put("upgrade-insecure-requests", "*");
        headers.put("x-youtube-csoc", "*");
        // putAll replaces any same-named keys already in the special-header map and leaves its
        // other keys in place.
        getSpecialHeader().putAll(headers);
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject protocol, @NotNull Continuation<? super HotFixRequest> continuation) {
        JsonObject nextPage;
        // has only checks that the key exists, so an initPage key with an empty value is still
        // chosen over getNextPage.
        if (protocol.has("initPage")) {
            nextPage = EndpointParser.parse(JsonUtils.getString(protocol, "initPage"));
        } else {
            nextPage = getNextPage(protocol);
        }
        String appendUrl = JsonUtils.getString(nextPage, "continuation");
        String itct = JsonUtils.getString(nextPage, "clickTrackingParams");
        String body = JsonUtils.getString(nextPage, "xsrfToken");
        // The tokens are appended as-is with no URL encoding, so they must already be query-safe.
        // For example, continuation "abc" and itct "xyz" give
        // ...&ctoken=abc&continuation=abc&itct=xyz.
        String url = "https://www.youtube.com/comment_service_ajax?action_get_comment_replies=1&pbj=1&ctoken=" + appendUrl + "&continuation=" + appendUrl + "&itct=" + itct;
        HotFixRequest hotFixRequest = new HotFixRequest(url, HotFixRequestMethod.POST);
        HotFixRequest.HotFixRequestBody hotFixRequestBody = new HotFixRequest.HotFixRequestBody();
        hotFixRequestBody.setBodyParams(MapsKt.mutableMapOf(TuplesKt.to("session_token", body)));
        hotFixRequest.setRequestBody(hotFixRequestBody);
        return hotFixRequest;
    }
}
