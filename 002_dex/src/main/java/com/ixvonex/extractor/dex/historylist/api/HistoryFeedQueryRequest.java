/*
 * Declares the history-feed read as a QUERY for the base request handler. A HistoryFeedBodyBuilder
 * builds the POST, and the shared history response handler from the engine package parses the
 * reply. Each getter returns a new instance on every call.
 */
package com.ixvonex.extractor.dex.historylist.api;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class HistoryFeedQueryRequest extends BaseRequestHandler {
   @Override
   @NotNull
   public BaseRequestHandler.OperationType getOperationType() {
      return BaseRequestHandler.OperationType.QUERY;
   }

   @Override
   @NotNull
   public RequestBody getParser() {
      // Written fully qualified because this handler is not imported into this file.
      return new com.ixvonex.extractor.dex.engine.feature.history.list.api.HistoryResponseHandler();
   }

   @Override
   @NotNull
   public Request getFetcher() {
      return new HistoryFeedBodyBuilder();
   }
}
