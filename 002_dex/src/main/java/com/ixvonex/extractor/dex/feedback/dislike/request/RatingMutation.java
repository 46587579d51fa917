/*
 * Mutation handler that pairs RatingPayloadRequest, which posts the rating params decoded from an
 * endpoint, with DislikePopupResponseParser for the reply; both are created fresh on each call.
 */
package com.ixvonex.extractor.dex.feedback.dislike.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class RatingMutation extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new DislikePopupResponseParser();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        return new RatingPayloadRequest();
    }
}
