/*
 * Query handler for a follow-up browse page: TrendingPageRequest builds the request from the
 * endpoint passed in the input, and BrowseChannelRequest is returned as the parser for its
 * response.
 */
package com.ixvonex.extractor.dex.browse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.browse.request.BrowseChannelRequest;
import com.ixvonex.extractor.dex.browse.request.TrendingPageRequest;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class BrowseSecondaryQuery extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new BrowseChannelRequest();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        // A new fetcher object is created on every call, as is the parser above.
        return new TrendingPageRequest();
    }
}
