/*
 * Wires the channel videos query: getOperationType reports QUERY, getParser returns a new
 * ChannelVideosParser and getFetcher a new ChannelVideosRequestHandler, which switches between a
 * first-page GET and later-page POSTs.
 */
package com.ixvonex.extractor.dex.e.f.channel.request;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelVideosRequest extends BaseRequestHandler {
    @Override
    public @NotNull
    OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull
    RequestBody getParser() {
        return new ChannelVideosParser();
    }

    @Override
    public @NotNull
    Request getFetcher() {
        return new ChannelVideosRequestHandler();
    }
}
