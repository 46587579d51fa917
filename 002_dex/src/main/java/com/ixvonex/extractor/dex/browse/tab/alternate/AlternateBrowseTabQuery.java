/*
 * Supplies the parts of one tab-browsing query: getOperationType reports QUERY, getParser hands
 * out a new AlternateBrowseTabRequestBuilder and getFetcher hands out a new
 * AlternateBrowseTabRequest.
 */
package com.ixvonex.extractor.dex.browse.tab.alternate;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class AlternateBrowseTabQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new AlternateBrowseTabRequestBuilder();
    }

    /**
     * Each call builds a new object, so callers of these getters never share an instance.
     */
    @Override
    @NotNull
    public Request getFetcher() {
        return new AlternateBrowseTabRequest();
    }
}
