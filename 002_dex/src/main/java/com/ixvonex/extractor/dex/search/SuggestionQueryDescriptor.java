/*
 * Wires the search-suggestion request together and marks it as a QUERY operation. A new
 * SuggestionParser reads the reply, and a new SuggestionQueryRequest builds the call, with each
 * getter creating a fresh instance on every call.
 */
package com.ixvonex.extractor.dex.search;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;
import com.ixvonex.extractor.dex.ytb.request.Request;

import org.jetbrains.annotations.NotNull;

public final class SuggestionQueryDescriptor extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }


    @Override
    @NotNull
    public RequestBody getParser() {
        return new SuggestionParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new SuggestionQueryRequest();
    }
}
