/*
 * Pairs the mutation operation type with a new hide-result parser and a new interaction request
 * builder. Each getter returns a fresh instance on every call, so nothing is shared across uses of
 * this handler.
 */
package com.ixvonex.extractor.dex.notification.hide.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class NotificationInteractionMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new HideNotificationResultParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new NotificationInteractionRequest();
    }
}
