/*
 * Pairs a channel guide request with its parser as a query handler: getFetcher supplies a new
 * ChannelGuideBody to build the HTTP call, and getParser a new ChannelGuideParser to read its
 * reply.
 */
package com.ixvonex.extractor.dex.channel.guide;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelGuideQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new ChannelGuideParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new ChannelGuideBody();
    }
}
