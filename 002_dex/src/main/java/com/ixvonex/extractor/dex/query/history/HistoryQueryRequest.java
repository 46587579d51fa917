/*
 * Declares the history-list read as a QUERY. It returns the same fetcher and parser classes as
 * HistoryFeedQueryRequest: a HistoryFeedBodyBuilder to build the POST and the engine's history
 * response handler to read it. New instances are returned on each call.
 */
package com.ixvonex.extractor.dex.query.history;

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

public final class HistoryQueryRequest extends BaseRequestHandler {
   @Override
   @NotNull
   public BaseRequestHandler.OperationType getOperationType() {
      return BaseRequestHandler.OperationType.QUERY;
   }

   @Override
   @NotNull
   public RequestBody getParser() {
      return new com.ixvonex.extractor.dex.engine.feature.history.list.api.HistoryResponseHandler();
   }

   @Override
   @NotNull
   public Request getFetcher() {
      // Fully qualified, like the parser above, since neither class is imported here.
      return new com.ixvonex.extractor.dex.historylist.api.HistoryFeedBodyBuilder();
   }
}
