/*
 * Sets up a state-changing operation that sends an ActionMutationRequest and reads the outcome
 * with LikeCommentResultParser; every getter creates a new instance each time.
 */
package com.ixvonex.extractor.dex.notify.comment.like.notifier;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ActionMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        // Classed as a mutation since the request applies an action on the server.
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new LikeCommentResultParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ActionMutationRequest();
    }
}
