/*
 * Wires the playlist edit together and marks it as a MUTATION operation.
 * PlaylistEditMutationRequest builds the call and StatusSucceededChecker reads the reply, with
 * each getter creating a new instance.
 */
package com.ixvonex.extractor.dex.status.parser;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;
import com.ixvonex.extractor.dex.ytb.request.Request;

import org.jetbrains.annotations.NotNull;

public final class StatusParser extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new StatusSucceededChecker();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new PlaylistEditMutationRequest();
    }
}
