package com.ixvonex.extractor.dex.comment.like.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Mutation that pairs ToggleRequest as fetcher with LikeCommentResultParser as parser; every call
 * builds a new instance.
 */
public final class ToggleMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ToggleRequest();
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new LikeCommentResultParser();
    }
}
