/*
 * Declares a mutation handler that pairs ActionRequest as fetcher with DislikeCommentResultParser
 * as parser. Each getter call builds a new instance, so no fetcher or parser state carries over
 * between calls.
 */
package com.ixvonex.extractor.dex.comment.dislike.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ActionMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ActionRequest();
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new DislikeCommentResultParser();
    }
}
