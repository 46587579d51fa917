/*
 * Prepares a POST that browses one channel tab for playlists. prepare reads the tab object from
 * getParams. It uses that object's tabUrl as both the referer header and the graftUrl payload
 * field. It then copies browseId and params from the parsed endpoint into the root map.
 * buildRequest itself only chooses getPostRequestUrl and POST, so whatever the body carries is set
 * in prepare.
 */
package com.ixvonex.extractor.dex.channel.browse;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChannelPlaylistRequestHandler extends RetryableRequest {
    @Override
    public @Nullable Object prepare(@NotNull JsonObject json, @NotNull Continuation<? super Unit> continuation) {
        JsonObject tabInfo = this.getParams(json);
        String tabUrl = JsonUtils.getString(tabInfo, "tabUrl");
        // The endpoint is held as a string, and EndpointParser turns it into an object before
        // browseId and params are read from it.
        JsonObject endpointInfo = EndpointParser.INSTANCE.parse(JsonUtils.getString(tabInfo, "endpoint"));
        this.getExtraHeader().put("referer", tabUrl);
        this.getPayload().put("graftUrl", tabUrl);
        this.getRootMap().put("browseId", JsonUtils.getString(endpointInfo, "browseId"));
        this.getRootMap().put("params", JsonUtils.getString(endpointInfo, "params"));
        return Unit.INSTANCE;
    }

    @Override
    public @Nullable Object buildRequest(@NotNull JsonObject json, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(this.getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
