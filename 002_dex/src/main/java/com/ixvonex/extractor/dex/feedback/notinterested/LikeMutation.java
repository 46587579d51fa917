/*
 * Mutation handler whose fetcher is NotInterestedRequestBuilder and whose parser is
 * NotInterestedResponseParser, both created anew per call; the base handler receives the MUTATION
 * type through getOperationType.
 */
package com.ixvonex.extractor.dex.feedback.notinterested;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class LikeMutation extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new NotInterestedResponseParser();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        return new NotInterestedRequestBuilder();
    }
}
