/*
 * Fills the POST for the subscriptions feed, choosing the payload values by whether the input asks
 * for a next page, and sends it to the shared POST URL in both cases.
 */
package com.ixvonex.extractor.dex.e.f.u.subscription.response;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FeedSubscriptionsRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        // First page browses the subscriptions feed; later pages only need the graft/original urls
        if (!hasNextPage(jsonObject)) {
            getPayload().put("graftUrl", "/feed/subscriptions");
            getRootMap().put("browseId", "FEsubscriptions");
            getPayload().put("originalUrl", "https://www.youtube.com/feed/subscriptions");
        }else {
            // Later pages switch to the absolute feed address as the graft URL and the site root
            // as the original URL, and add nothing to the root map here.
            getPayload().put("graftUrl", "https://www.youtube.com/feed/subscriptions");
            getPayload().put("originalUrl", "https://www.youtube.com/");
        }
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The request is built the same way for both branches; only the values set in prepare
        // differ.
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
