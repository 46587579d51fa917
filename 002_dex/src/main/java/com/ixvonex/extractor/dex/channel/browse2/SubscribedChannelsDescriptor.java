/*
 * Wires the subscribed-channels request together and marks it as a QUERY operation. A new
 * ChannelBrowseParser reads the reply, and a new SubscribedChannelsRequest builds the call, with
 * each getter creating a fresh instance on every call.
 */
package com.ixvonex.extractor.dex.channel.browse2;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;
import com.ixvonex.extractor.dex.ytb.request.Request;

import org.jetbrains.annotations.NotNull;

public final class SubscribedChannelsDescriptor extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new ChannelBrowseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new SubscribedChannelsRequest();
    }
}
