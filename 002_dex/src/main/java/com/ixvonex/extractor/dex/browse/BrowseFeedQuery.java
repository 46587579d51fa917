/*
 * Binds the trending browse request to its parser and tags the operation as a query, so the base
 * handler can fetch the trending feed and then parse it.
 */
package com.ixvonex.extractor.dex.browse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.browse.request.TrendingBrowseRequest;
import com.ixvonex.extractor.dex.browse.request.TrendingParser;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class BrowseFeedQuery extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new TrendingParser();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        // A new fetcher object is created on every call, as is the parser above.
        return new TrendingBrowseRequest();
    }
}
