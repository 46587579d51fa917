/*
 * Builds the POST that removes an entry from watch history. The body matches the clear and edit
 * builders. prepare moves the endpoint's feedbackToken into feedbackTokens and sets the two string
 * flags, the graft URL and the referer. buildRequest posts to the edit-history URL.
 */
package com.ixvonex.extractor.dex.mutation.historyremove;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HistoryRemoveBodyBuilder extends RetryableRequest {
   @Override
   @Nullable
   public Object prepare(@NotNull JsonObject endpoint, @NotNull Continuation<? super Unit> continuation) {
      // The value passed as feedbackTokens comes from getEndpoint applied to the endpoint
      // argument.
      String feedbackToken = JsonUtils.getString(getEndpoint(endpoint), "feedbackToken");
      getPayload().put("graftUrl", "https://www.youtube.com/feed/history");
      // Stored as the text "false", not as a boolean.
      getRootMap().put("isFeedbackTokenUnencrypted", "false");
      getRootMap().put("shouldMerge", "false");
      getRootMap().put("feedbackTokens", feedbackToken);
      // The referer matches the graft URL, so the request names the history page as its source.
      getExtraHeader().put("referer", "https://www.youtube.com/feed/history");
      return Unit.INSTANCE;
   }

   @Override
   @Nullable
   public Object buildRequest(@NotNull JsonObject endpoint, @NotNull Continuation<? super HotFixRequest> continuation) {
      return new HotFixRequest(getEditHistoryUrl(), HotFixRequestMethod.POST);
   }
}
