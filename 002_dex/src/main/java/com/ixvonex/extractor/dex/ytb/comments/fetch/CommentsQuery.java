/*
 * Declares a query handler for comment list pages that pairs CommentsPageRequest as fetcher with
 * CommentListContinuationParser as parser. Each getter call returns a new instance, so no fetcher
 * or parser state is shared between calls.
 */
package com.ixvonex.extractor.dex.ytb.comments.fetch;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentsQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentsPageRequest();
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new com.ixvonex.extractor.dex.comment.continuation.CommentListContinuationParser();
    }
}
