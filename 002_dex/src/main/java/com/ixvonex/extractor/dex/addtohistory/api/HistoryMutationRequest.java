/*
 * Declares the add-to-history call as a MUTATION for the base request handler. The HTTP request
 * comes from an AddToHistoryPlaybackRequest and the reply is read by an
 * AddToHistoryDefaultHandler, with a new instance of each returned on every call.
 */
package com.ixvonex.extractor.dex.addtohistory.api;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class HistoryMutationRequest extends BaseRequestHandler {
   @Override
   @NotNull
   public BaseRequestHandler.OperationType getOperationType() {
      return BaseRequestHandler.OperationType.MUTATION;
   }

   @Override
   @NotNull
   public RequestBody getParser() {
      return new AddToHistoryDefaultHandler();
   }

   @Override
   @NotNull
   public Request getFetcher() {
      return new AddToHistoryPlaybackRequest();
   }
}
