/*
 * Registers paging as a query operation. It pairs a PagingRequest fetcher with a PagingHeaders
 * parser and creates new instances on each call.
 */
package com.ixvonex.extractor.dex.paging;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class PagingQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PagingHeaders();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new PagingRequest();
    }
}
