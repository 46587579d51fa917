/*
 * Wires the targeted mutation together and marks it as a MUTATION operation.
 * TargetedMutationRequest builds the call and PopupTypeChecker reads the reply, with each getter
 * creating a new instance.
 */
package com.ixvonex.extractor.dex.toast.parser;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;
import com.ixvonex.extractor.dex.ytb.request.Request;

import org.jetbrains.annotations.NotNull;

public final class ToastParser extends BaseRequestHandler {

    @Override
    @NotNull
    public OperationType getOperationType() {
        return OperationType.MUTATION;
    }

    @Override
    @NotNull
    public RequestBody getParser() {
        return new PopupTypeChecker();
    }

    @Override
    @NotNull
    public Request getFetcher() {
        return new TargetedMutationRequest();
    }
}
