package com.ixvonex.extractor.dex.pc.parser;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Registers queue playlist creation as a mutation: a new PlaylistQueueBody posts the video ids,
 * and a new PlaylistQueueContinuation extracts the new playlistId from the reply and reports an
 * error whenever a next page is asked for.
 */
public final class PlaylistQueueMutation extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PlaylistQueueContinuation();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new PlaylistQueueBody();
    }
}
