/*
 * Registers the guide as a query operation. It pairs a GuideRequest fetcher with a GuideHeaders
 * parser and creates new instances on each call.
 */
package com.ixvonex.extractor.dex.guide;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class GuideQuery extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new GuideHeaders();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new GuideRequest();
    }
}
