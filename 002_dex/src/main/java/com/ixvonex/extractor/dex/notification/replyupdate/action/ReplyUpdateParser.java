/*
 * Pairs the mutation operation type with a new reply-update response parser and a new reply-update
 * request builder. Each getter creates a new instance per call, so calls share no state.
 */
package com.ixvonex.extractor.dex.notification.replyupdate.action;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ReplyUpdateParser extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new ReplyUpdateResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ReplyUpdateRequest();
    }
}
