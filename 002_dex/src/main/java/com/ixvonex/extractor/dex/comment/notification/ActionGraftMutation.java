/*
 * Sets up a state-changing operation that sends an ActionGraftRequest and reads the reply with
 * DeleteCommentResponseParser; each getter builds a new object on every call.
 */
package com.ixvonex.extractor.dex.comment.notification;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ActionGraftMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        // Classed as a mutation, not a query, because the request performs an action instead of
        // reading data.
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new DeleteCommentResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ActionGraftRequest();
    }
}
