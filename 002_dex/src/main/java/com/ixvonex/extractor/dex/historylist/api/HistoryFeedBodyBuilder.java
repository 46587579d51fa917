/*
 * Builds the POST that loads the watch-history feed. prepare writes the graft path into the
 * inherited payload map and the browse id into the inherited root map. buildRequest then supplies
 * only the shared post URL and the POST method. Neither method reads its endpoint argument, so
 * every call produces the same request.
 */
package com.ixvonex.extractor.dex.historylist.api;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryFeedBodyBuilder extends RetryableRequest {
   @Override
   @Nullable
   public Object prepare(@NotNull JsonObject endpoint, @NotNull Continuation<? super Unit> continuation) {
      getPayload().put("graftUrl", "/feed/history");
      getRootMap().put("browseId", "FEhistory");
      // Returning Unit directly means prepare finishes without suspending the continuation.
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject endpoint, @NotNull Continuation<? super HotFixRequest> continuation) {
      return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
   }
}
