/*
 * Exposes the unseen notification count as a query: a new UnseenCountBody supplies the request,
 * and a new NotificationCountParser is returned as the parser for the reply.
 */
package com.ixvonex.extractor.dex.notification.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class UnseenCountQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new NotificationCountParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new UnseenCountBody();
    }
}
