/*
 * Mutation handler for subscribing to a channel: ChannelSubscribeRequest builds the POST and
 * SubscribeParser reads its response, each created anew on every call; the operation type is
 * MUTATION rather than QUERY.
 */
package com.ixvonex.extractor.dex.channel.subscribe;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class ChannelSubscribeMutation extends BaseRequestHandler {
    @NotNull
    @Override
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @NotNull
    @Override
    public RequestBody getParser() {
        return new SubscribeParser();
    }

    @NotNull
    @Override
    public Request getFetcher() {
        return new ChannelSubscribeRequest();
    }
}
