/*
 * Requests the unseen notification count with a fixed POST that uses no input fields. prepare only
 * points the payload's graftUrl at the site root, and buildRequest posts to the inherited
 * getUnseenCountUrl; neither method reads its JSON argument.
 */
package com.ixvonex.extractor.dex.notification.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnseenCountBody extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        getPayload().put("graftUrl", "https://www.youtube.com/");
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getUnseenCountUrl(), HotFixRequestMethod.POST);
    }
}
