/*
 * Query handler for the subscriptions feed, pairing FeedSubscriptionsRequest as the fetcher with
 * SubscriptionResponseParser as the parser; both are new objects on each call, and the operation
 * is typed as a query.
 */
package com.ixvonex.extractor.dex.e.f.u.subscription.response;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class FeedSubscriptionsQuery extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new SubscriptionResponseParser();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        return new FeedSubscriptionsRequest();
    }
}
