/*
 * Registers comment replies as a query operation. It pairs this package's CommentRepliesRequest
 * with the CommentRepliesResponseParser from the sibling replies package.
 */
package com.ixvonex.extractor.dex.comment.replies2;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentRepliesQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        // The parser is taken from the replies package, so changes there affect this query as
        // well.
        return new com.ixvonex.extractor.dex.comment.replies.CommentRepliesResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentRepliesRequest();
    }
}
