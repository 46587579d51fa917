/*
 * Describes a comment action as a MUTATION whose body is read by a new
 * CommentReplyDeleteResponseParser and whose call is made by a new CommentActionRequest.
 */
package com.ixvonex.extractor.dex.comment.action;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentActionMutation extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CommentReplyDeleteResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentActionRequest();
    }
}
