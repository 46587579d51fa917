/*
 * Prepares a continuation POST to the URL from getPostRequestUrl. prepare chooses the nextPage
 * string when hasNextPage is true and initPage otherwise, then parses it with EndpointParser. It
 * copies clickTrackingParams and a continuation token from the parsed object into the payload.
 */
package com.ixvonex.extractor.dex.paging;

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

public final class PagingRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject protocol, @NotNull Continuation<? super Unit> continuation) {
        String str;
        if (hasNextPage(protocol)) {
            str = JsonUtils.getString(protocol, "nextPage");
        } else {
            str = JsonUtils.getString(protocol, "initPage");
        }
        JsonObject el = EndpointParser.parse(str);
        getPayload().put("clickTrackingParams", JsonUtils.getString(el, "clickTrackingParams"));
        // This check has to match the one above. A nextPage object holds its token under
        // continuation and an initPage object under endpoint, and both end up in the payload's
        // continuation key.
        if (hasNextPage(protocol)) {
            getPayload().put("continuation", JsonUtils.getString(el, "continuation"));
        } else {
            getPayload().put("continuation", JsonUtils.getString(el, "endpoint"));
        }
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject protocol, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The protocol is not read here, so the page choice made in prepare reaches the request
        // only through the payload.
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
