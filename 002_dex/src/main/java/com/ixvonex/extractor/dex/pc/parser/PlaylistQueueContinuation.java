/*
 * Reads the reply to the queue playlist creation and reduces it to a result holding only the new
 * playlistId. parseResponse parses the raw text with org.json, copies the id into a Gson object
 * and passes it to ResponseBuilder.build. parseNextPage has no paging to do and routes every call
 * to handleError, which delegates to ResponseBuilder.buildError.
 */
package com.ixvonex.extractor.dex.pc.parser;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.dex.core.response.ResponseBuilder;
import com.ixvonex.extractor.dex.core.util.JsonPathReader;
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class PlaylistQueueContinuation extends ResponseHandler {

    @Override
    @Nullable
    public Object parseResponse(@NotNull JsonObject jsonObject, @NotNull String response, @NotNull Continuation<? super JsonObject> continuation) {
        try {
            // Invalid JSON makes the JSONObject constructor throw, and the catch rethrows that
            // throwable unchanged rather than wrapping it.
            String playlistId = JsonPathReader.getString("playlistId", new JSONObject(response));
            JsonObject result = new JsonObject();
            result.addProperty("playlistId", playlistId);
            return ResponseBuilder.INSTANCE.build(result);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    @Nullable
    public Object parseNextPage(@NotNull JsonObject jsonObject, @NotNull String response, @NotNull Continuation<? super JsonObject> continuation) {
        // Every next-page call ends with code -530100, message "no more" and an empty step.
        return handleError(-530100, "no more", "", continuation);
    }

    @Override
    @Nullable
    public Object handleError(int code, @NotNull String msg, @NotNull String step, @NotNull Continuation<? super JsonObject> continuation) {
        return ResponseBuilder.buildError(code, msg, step);
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
