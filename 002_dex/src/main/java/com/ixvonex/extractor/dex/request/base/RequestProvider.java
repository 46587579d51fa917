package com.ixvonex.extractor.dex.request.base;

import com.google.gson.JsonObject;

import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Maps names to handlers and fetches JSON as a suspending call.
 */
public interface RequestProvider {
    @NotNull
    Map<String, RequestHandler> getHandlers();

    @Nullable
    Object fetchJson(@NotNull Continuation<? super JsonObject> continuation);
}
