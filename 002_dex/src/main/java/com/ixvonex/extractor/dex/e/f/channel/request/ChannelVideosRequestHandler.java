/*
 * Loads a channel's videos and picks the request by calling hasNextPage on the input JSON. Without
 * a next page it sends a GET to channelUrl with /videos appended. With a next page it sends a POST
 * to getPostRequestUrl, and prepare sets the referer to that videos page. Each method tests
 * hasNextPage on its own, so they agree only when given the same JSON.
 */
package com.ixvonex.extractor.dex.e.f.channel.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelVideosRequestHandler extends RetryableRequest {
    @Override
    public @Nullable
    Object prepare(@NotNull JsonObject json, @NotNull Continuation<? super Unit> continuation) {
        if (this.hasNextPage(json)) {
            this.getExtraHeader().put("referer", JsonUtils.getString(json, "channelUrl") + "/videos");
        }

        return Unit.INSTANCE;
    }

    @Override
    public @Nullable
    Object buildRequest(@NotNull JsonObject json, @NotNull Continuation<? super HotFixRequest> continuation) {
        HotFixRequest request;
        if (this.hasNextPage(json)) {
            request = new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
        } else {
            // A channelUrl ending in /c/abc yields a target ending in /c/abc/videos. A trailing
            // slash on channelUrl would give //videos.
            request = new HotFixRequest(JsonUtils.getString(json, "channelUrl") + "/videos", HotFixRequestMethod.GET);
        }
        return request;
    }
}
