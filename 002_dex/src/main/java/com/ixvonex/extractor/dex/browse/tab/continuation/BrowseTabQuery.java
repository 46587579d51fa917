/*
 * Pairs the QUERY operation type with a fresh BrowseTabRequestBuilder as the parser and a fresh
 * BrowseTabRequest as the fetcher, creating a new object on each getter call.
 */
package com.ixvonex.extractor.dex.browse.tab.continuation;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class BrowseTabQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new BrowseTabRequestBuilder();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new BrowseTabRequest();
    }
}
