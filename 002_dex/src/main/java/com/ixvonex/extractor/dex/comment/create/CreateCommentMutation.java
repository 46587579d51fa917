/*
 * Marks comment creation as a MUTATION, whose result is read by a new CreateCommentParser from the
 * ytb comments package and whose call is made by a new CreateCommentRequest.
 */
package com.ixvonex.extractor.dex.comment.create;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CreateCommentMutation extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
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
        return new CreateCommentRequest();
    }
}
