/*
 * Registers a comment edit as a mutation operation. It pairs CommentUpdateRequest with the
 * CommentUpdateResponseParser from the notification.update.action package.
 */
package com.ixvonex.extractor.dex.comment.update;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentUpdateMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new com.ixvonex.extractor.dex.notification.update.action.CommentUpdateResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentUpdateRequest();
    }
}
