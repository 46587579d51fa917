/*
 * Declares a query-type operation whose parser slot returns an InteractionQueryRequest and whose
 * fetcher slot returns an InteractionQueryPayload. It is the only handler here that reports QUERY
 * rather than MUTATION.
 */
package com.ixvonex.extractor.dex.notification.list.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class InteractionQueryMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new InteractionQueryRequest();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new InteractionQueryPayload();
    }
}
