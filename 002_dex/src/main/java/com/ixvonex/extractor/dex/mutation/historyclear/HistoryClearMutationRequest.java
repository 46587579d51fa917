/*
 * Declares clearing history as a MUTATION. HistoryClearBodyBuilder builds the request and
 * HistoryClearResponseParser reads the reply. A new instance of each is returned on every call.
 */
package com.ixvonex.extractor.dex.mutation.historyclear;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class HistoryClearMutationRequest extends BaseRequestHandler {
   @Override
   @NotNull
   public BaseRequestHandler.OperationType getOperationType() {
      return BaseRequestHandler.OperationType.MUTATION;
   }

   @Override
   @NotNull
   public RequestBody getParser() {
      return new HistoryClearResponseParser();
   }

   @Override
   @NotNull
   public Request getFetcher() {
      return new HistoryClearBodyBuilder();
   }
}
