/*
 * Sets up a state-changing operation that sends a CommentCreateRequest and parses the result with
 * CreateCommentParser from the comments.create package, named in full because only that class is
 * used from it.
 */
package com.ixvonex.extractor.dex.ytb.request.comment.create;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentCreateMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        // A mutation, because posting a comment changes server state.
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new com.ixvonex.extractor.dex.ytb.comments.create.CreateCommentParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentCreateRequest();
    }
}
