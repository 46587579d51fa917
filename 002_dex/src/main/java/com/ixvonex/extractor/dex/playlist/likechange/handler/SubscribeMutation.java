/*
 * Registers this action as a mutation: a new SubscribeBody builds the POST from the job's nested
 * params, and a new PlaylistLikeChangePopupHandler is returned as the parser for the reply.
 */
package com.ixvonex.extractor.dex.playlist.likechange.handler;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class SubscribeMutation extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PlaylistLikeChangePopupHandler();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new SubscribeBody();
    }
}
