/*
 * Pairs the mutation operation type with a new comment-update response parser and a new
 * comment-update request builder. Each getter returns a fresh instance on every call.
 */
package com.ixvonex.extractor.dex.notification.update.action;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentUpdateParser extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CommentUpdateResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentUpdateRequest();
    }
}
