/*
 * Ties the QUERY type to a new CommentListContinuationParser for reading results and a new
 * CommentContinuationRequest for fetching a further page of comments.
 */
package com.ixvonex.extractor.dex.comment.continuation;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class CommentContinuationQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CommentListContinuationParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CommentContinuationRequest();
    }
}
