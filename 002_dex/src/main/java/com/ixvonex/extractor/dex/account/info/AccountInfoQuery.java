/*
 * Registers account info as a query operation. It pairs an AccountInfoRequest fetcher with an
 * AccountInfoHeaders parser, and each getter returns a new instance on every call.
 */
package com.ixvonex.extractor.dex.account.info;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class AccountInfoQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new AccountInfoHeaders();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new AccountInfoRequest();
    }
}
