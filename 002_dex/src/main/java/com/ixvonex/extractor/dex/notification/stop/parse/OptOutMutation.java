/*
 * Pairs the mutation operation type with a new stop-notification response parser and a new opt-out
 * request builder. A fresh instance is built on each call.
 */
package com.ixvonex.extractor.dex.notification.stop.parse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class OptOutMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new StopNotificationResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new OptOutRequest();
    }
}
