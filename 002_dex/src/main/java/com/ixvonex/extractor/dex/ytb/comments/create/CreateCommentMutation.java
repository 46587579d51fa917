package com.ixvonex.extractor.dex.ytb.comments.create;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Mutation that pairs CreateCommentRequest as fetcher with CreateCommentParser as parser; every
 * call builds a new instance.
 */
public final class CreateCommentMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CreateCommentRequest();
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CreateCommentParser();
    }
}
