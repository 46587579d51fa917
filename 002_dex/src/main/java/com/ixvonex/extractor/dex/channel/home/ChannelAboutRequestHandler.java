/*
 * Fetches a channel page with a plain GET. prepare sets the special headers to the base headers
 * that HeaderUtils builds from the input JSON. buildRequest reads channelUrl from that same JSON
 * as the target. Unlike the POST handlers, it sets no payload or root map entries.
 */
package com.ixvonex.extractor.dex.channel.home;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.request.headers.HeaderUtils;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelAboutRequestHandler extends RetryableRequest {
    @Override
    public @Nullable
    Object prepare(@NotNull JsonObject json, @NotNull Continuation<? super Unit> continuation) {
        this.setSpecialHeader(HeaderUtils.getBaseHeaders(json));
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject json, @NotNull Continuation<? super HotFixRequest> continuation) {
        // channelUrl is used unchanged, with no tab path appended.
        return new HotFixRequest(JsonUtils.getString(json, "channelUrl"), HotFixRequestMethod.GET);
    }
}
