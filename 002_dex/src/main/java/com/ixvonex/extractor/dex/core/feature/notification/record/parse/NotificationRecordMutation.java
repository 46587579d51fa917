/*
 * Pairs the mutation operation type with a new response parser and a new request builder for
 * recording a notification interaction. Each getter creates a fresh instance per call, so no state
 * is shared between calls.
 */
package com.ixvonex.extractor.dex.core.feature.notification.record.parse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class NotificationRecordMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new RecordNotificationResponseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new NotificationRecordRequest();
    }
}
