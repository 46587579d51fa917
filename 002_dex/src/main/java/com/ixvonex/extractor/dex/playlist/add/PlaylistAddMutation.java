/*
 * Registers playlist creation as a mutation, pairing a new CreatePlaylistHttpRequest that sends
 * the request with a new CreatePlaylistParser for its reply.
 */
package com.ixvonex.extractor.dex.playlist.add;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class PlaylistAddMutation extends BaseRequestHandler {
    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new CreatePlaylistParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new CreatePlaylistHttpRequest();
    }
}
