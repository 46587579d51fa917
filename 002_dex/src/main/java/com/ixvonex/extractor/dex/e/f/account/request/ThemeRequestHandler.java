/*
 * Builds a POST to getAccountInfoUrl that carries fixed theme settings. prepare sets graftUrl to
 * the site's root URL. It also puts deviceTheme DEVICE_THEME_SELECTED and userInterfaceTheme
 * USER_INTERFACE_THEME_LIGHT into the root map. Neither method reads the input JSON, so every call
 * sends the same values.
 */
package com.ixvonex.extractor.dex.e.f.account.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThemeRequestHandler extends RetryableRequest {
    @Override
    public @Nullable Object prepare(@NotNull JsonObject json, @NotNull Continuation<? super Unit> continuation) {
        this.getPayload().put("graftUrl", "https://www.youtube.com/");
        this.getRootMap().put("deviceTheme", "DEVICE_THEME_SELECTED");
        this.getRootMap().put("userInterfaceTheme", "USER_INTERFACE_THEME_LIGHT");
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable Object buildRequest(@NotNull JsonObject json, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(this.getAccountInfoUrl(), HotFixRequestMethod.POST);
    }
}
