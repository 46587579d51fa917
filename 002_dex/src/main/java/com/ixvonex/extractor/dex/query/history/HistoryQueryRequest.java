package com.ixvonex.extractor.dex.query.history;

import com.ixvonex.extractor.dex.request.base.BaseRequest2;
import com.ixvonex.extractor.dex.ytb.request.Request;
import com.ixvonex.extractor.dex.ytb.request.RequestBody;

import org.jetbrains.annotations.NotNull;

/**
 * Query request for the history list: HistoryQueryBodyBuilder builds the call and
 * HistoryQueryResponseParser reads the reply.
 */
public final class HistoryQueryRequest extends BaseRequest2 {
   @Override
   @NotNull
   public BaseRequest2.OperationType getOperationType() {
      return BaseRequest2.OperationType.QUERY;
   }

   @Override
   @NotNull
   public RequestBody getParser() {
      return new com.ixvonex.extractor.dex.engine.feature.history.list.api.HistoryResponseHandler();
   }

   @Override
   @NotNull
   public Request getFetcher() {
      // Each call returns a new builder instance.
      return new com.ixvonex.extractor.dex.historylist.api.HistoryFeedBodyBuilder();
   }
}
