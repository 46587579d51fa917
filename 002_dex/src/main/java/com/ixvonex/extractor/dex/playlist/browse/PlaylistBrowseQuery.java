package com.ixvonex.extractor.dex.playlist.browse;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Exposes playlist browsing as a query: a new PlaylistBrowseBody builds the first-page or
 * continuation request, and a new PlaylistBrowseParser is returned as the parser for the reply.
 */
public final class PlaylistBrowseQuery extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.QUERY;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PlaylistBrowseParser();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new PlaylistBrowseBody();
    }
}
