/*
 * Sets up a read-only query that sends a CommentRepliesRequest and parses the reply with
 * CommentRepliesResponseParser; each getter returns a new instance on every call.
 */
package com.ixvonex.extractor.dex.comment.replies;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        // Marked as a query because fetching replies changes nothing on the server.
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CommentRepliesResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentRepliesRequest();
    }
}
