/*
 * Builds the account-info call as a POST to the URL that getAccountInfoUrl supplies. prepare
 * writes a fixed graftUrl into the payload map and fixed device and interface theme values into
 * the root map. Neither method reads the protocol object, so every call produces the same request.
 */
package com.ixvonex.extractor.dex.account.info;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountInfoRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject protocol, @NotNull Continuation<? super Unit> continuation) {
        getPayload().put("graftUrl", "https://www.youtube.com/");
        getRootMap().put("deviceTheme", "DEVICE_THEME_SELECTED");
        getRootMap().put("userInterfaceTheme", "USER_INTERFACE_THEME_LIGHT");
        // Returning Unit.INSTANCE directly, rather than a suspension marker, tells the Kotlin
        // caller that this step finished without suspending.
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject protocol, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getAccountInfoUrl(), HotFixRequestMethod.POST);
    }
}
