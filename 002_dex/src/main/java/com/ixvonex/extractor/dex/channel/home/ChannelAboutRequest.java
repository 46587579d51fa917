/*
 * Wires the channel About query: getOperationType reports QUERY, getParser returns a new
 * ChannelAboutParser and getFetcher a new ChannelAboutRequestHandler, so each call gets fresh
 * instances.
 */
package com.ixvonex.extractor.dex.channel.home;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelAboutRequest extends BaseRequestHandler {
    @Override
    public @NotNull OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    public @NotNull RequestBody getParser() {
        return new ChannelAboutParser();
    }

    @Override
    public @NotNull Request getFetcher() {
        return new ChannelAboutRequestHandler();
    }

}
