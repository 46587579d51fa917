/*
 * Sets up a read-only query that sends a CommentRepliesAjaxRequest and parses its reply with
 * CommentRepliesAjaxResponseParser; each getter returns a new object per call.
 */
package com.ixvonex.extractor.dex.ytb.request.comment.replies.ajax;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesAjaxQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        // Registered as a query because loading replies only reads data.
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CommentRepliesAjaxResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentRepliesAjaxRequest();
    }
}
