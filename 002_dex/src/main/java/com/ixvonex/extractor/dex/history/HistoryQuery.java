/*
 * Registers history as a query operation. Its parser, HistoryResponseHandler, and its fetcher,
 * HistoryFeedBodyBuilder, both come from other packages, so this class only ties those two
 * together under QUERY.
 */
package com.ixvonex.extractor.dex.history;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class HistoryQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new com.ixvonex.extractor.dex.engine.feature.history.list.api.HistoryResponseHandler();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new com.ixvonex.extractor.dex.historylist.api.HistoryFeedBodyBuilder();
    }
}
