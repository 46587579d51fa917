/*
 * Prepares a playlist edit from the inner params. It copies the click tracking params into the
 * payload and decodes the endpoint string with EndpointParser. The decoded playlistId and actions
 * then go into the root map, and buildRequest posts to the base class's edit-playlist URL.
 */
package com.ixvonex.extractor.dex.status.parser;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.EndpointParser;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistEditMutationRequest extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        // Values are read from the object returned by getParams, not from the outer params.
        JsonObject param = getParams(params);
        // Handler url
        getPayload().put("graftUrl", "https://www.youtube.com/");
        // Handler trackingParams
        getPayload().put("clickTrackingParams", JsonUtils.getString(param, "clickTrackingParams"));
        // Handler endpoint
        JsonObject object = EndpointParser.INSTANCE.parseEndpoint(JsonUtils.getString(param, "endpoint"));
        // The playlist id and actions come from the decoded endpoint object, not from param
        // itself.
        Map<String, Object> rootMap = getRootMap();
        rootMap.put("playlistId", JsonUtils.getString(object, "playlistId"));
        // actions is read with getValue rather than getString, so it keeps whatever type JsonUtils
        // returns instead of being turned into a string.
        Object action = JsonUtils.getValue(object, "actions");
        // Missing actions become an empty string rather than null.
        rootMap.put("actions", action == null ? "" : action);
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getEditPlaylistUrl(), HotFixRequestMethod.POST);
    }

}
