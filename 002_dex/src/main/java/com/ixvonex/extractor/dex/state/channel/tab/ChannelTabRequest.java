/*
 * Wires the channel tab query: getOperationType reports QUERY, getParser returns a new
 * ChannelTabParser and getFetcher a new ChannelTabRequestHandler, so each call gets fresh
 * instances.
 */
package com.ixvonex.extractor.dex.state.channel.tab;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelTabRequest extends BaseRequestHandler {
    @Override
    public @NotNull OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull RequestBody getParser() {
        return new ChannelTabParser();
    }

    @Override
    public @NotNull Request getFetcher() {
        return new ChannelTabRequestHandler();
    }
}
