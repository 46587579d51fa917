/*
 * Registers the like toggle as a mutation: a new LikeBody builds the POST that carries the like
 * parameters, and a new PlaylistLikePopupHandler is handed back as the parser for its response.
 */
package com.ixvonex.extractor.dex.like.toggle;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class LikeMutation extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PlaylistLikePopupHandler();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new LikeBody();
    }
}
