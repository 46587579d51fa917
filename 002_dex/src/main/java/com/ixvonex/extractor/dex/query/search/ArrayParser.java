/*
 * Wires the search query together and marks it as a QUERY operation. SearchQueryHandler reads the
 * results and SearchQueryRequest builds the call, with a new instance created on each getter call.
 */
package com.ixvonex.extractor.dex.query.search;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;
import com.ixvonex.extractor.dex.ytb.request.Request;

import org.jetbrains.annotations.NotNull;

public final class ArrayParser extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new SearchQueryHandler();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new SearchQueryRequest();
    }
}
