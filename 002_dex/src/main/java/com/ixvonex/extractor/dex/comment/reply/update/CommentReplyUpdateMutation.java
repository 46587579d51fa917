/*
 * Registers a comment reply edit as a mutation operation. It pairs CommentReplyUpdateRequest with
 * the ReplyUpdateResponseParser taken from the notification.replyupdate.action package.
 */
package com.ixvonex.extractor.dex.comment.reply.update;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentReplyUpdateMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new com.ixvonex.extractor.dex.notification.replyupdate.action.ReplyUpdateResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentReplyUpdateRequest();
    }
}
