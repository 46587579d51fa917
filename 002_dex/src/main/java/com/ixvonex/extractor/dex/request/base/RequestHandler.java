package com.ixvonex.extractor.dex.request.base;

import com.google.gson.JsonObject;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Turns one JsonObject into another; may return the coroutine suspension marker instead.
 */
public interface RequestHandler {

    @Nullable
    Object handle(@NotNull JsonObject object, @NotNull Continuation<? super JsonObject> continuation);
}
