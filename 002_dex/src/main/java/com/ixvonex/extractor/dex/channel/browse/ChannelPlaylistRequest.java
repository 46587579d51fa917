/*
 * Wires a channel playlist query together: getOperationType reports QUERY, getParser returns a
 * ChannelBrowseParser and getFetcher a ChannelPlaylistRequestHandler.
 */
package com.ixvonex.extractor.dex.channel.browse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelPlaylistRequest extends BaseRequestHandler {
    @Override
    public @NotNull OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull RequestBody getParser() {
        // Each call creates a fresh parser, as getFetcher creates a fresh handler, so neither
        // carries state from one use to the next.
        return new ChannelBrowseParser();
    }

    @Override
    public @NotNull Request getFetcher() {
        return new ChannelPlaylistRequestHandler();
    }
}
