/*
 * Builds the POST that creates a playlist titled "Queue" from a list of video ids. prepare writes
 * a fixed params value and the title into the root map and copies videoIds from the input.
 * buildRequest posts to the inherited create-playlist URL and reads nothing from the input.
 */
package com.ixvonex.extractor.dex.pc.parser;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistQueueBody extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        getPayload().put("graftUrl", "https://www.youtube.com/");
        getRootMap().put("params", "CAQ%3D");
        getRootMap().put("title", "Queue");
        Map<String, Object> rootMap = getRootMap();
        // When no videoIds value is found, the key is still sent, holding an empty string instead
        // of a list.
        Object value = JsonUtils.findValue(jsonObject, "videoIds");
        if (value == null) {
            value = "";
        }
        rootMap.put("videoIds", value);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getCreatePlaylistUrl(), HotFixRequestMethod.POST);
    }
}
