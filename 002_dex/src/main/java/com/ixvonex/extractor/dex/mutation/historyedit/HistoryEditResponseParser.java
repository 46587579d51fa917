/*
 * Turns the reply to a history edit into a result object. parseResponse answers with a success
 * that wraps a new, default HistoryOption, whatever the reply contains. parseNextPage reports an
 * error through handleError, which hands its arguments on to ResponseBuilder.buildError.
 */
package com.ixvonex.extractor.dex.mutation.historyedit;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.dex.core.util.JsonPathReader;
import com.ixvonex.extractor.dex.core.response.ResponseBuilder;
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption;
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryEditResponseParser extends ResponseHandler {
   @Override
   @Nullable
   public Object parseResponse(@NotNull JsonObject endpoint, @NotNull String response,
         @NotNull Continuation<? super JsonObject> continuation) throws JSONException {
      // The looked-up value is not used; the result is always a default option.
      JsonPathReader.readPath("actions.updateButtonAction.updatedButton.buttonRenderer", new JSONObject(response));
      return ResponseBuilder.INSTANCE.buildSuccess(new HistoryOption().convertToJson());
   }

   @Override
   @Nullable
   public Object parseNextPage(@NotNull JsonObject endpoint, @NotNull String response,
         @NotNull Continuation<? super JsonObject> continuation) {
      // An edit reply has no further pages, so asking for one always yields error -520100 with the
      // message "no more" and an empty detail.
      return handleError(-520100, "no more", "", continuation);
   }

   @Override
   @Nullable
   public Object handleError(int errorCode, @NotNull String msg, @NotNull String detail,
         @NotNull Continuation<? super JsonObject> continuation) {
      // The continuation goes unused, and the error object is returned directly without
      // suspending.
      return ResponseBuilder.buildError(errorCode, msg, detail);
   }
}
