/*
 * Builds the POST that loads a playlist's contents, either its first page or a following one.
 * prepare uses the inherited hasNextPage to choose between the two and fills the root map and
 * payload to match. buildRequest always posts to the inherited getPostRequestUrl, so only the body
 * differs between pages.
 */
package com.ixvonex.extractor.dex.playlist.browse;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.core.util.JsonUtils;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlaylistBrowseBody extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        String playlistId = JsonUtils.getString(jsonObject, "playlistId");
        // A following page is requested by its continuation token and clickTrackingParams alone;
        // playlistId then goes unused and no browseId is sent.
        if (hasNextPage(jsonObject)) {
            JsonObject nextPage = getNextPage(jsonObject);
            getRootMap().put("continuation", JsonUtils.getString(nextPage, "continuation"));
            getPayload().put("clickTrackingParams", JsonUtils.getString(nextPage, "clickTrackingParams"));
        } else {
            // For playlist id X the first page sends graftUrl "/playlist?list=X" and browseId
            // "VLX".
            getPayload().put("graftUrl", "/playlist?list=" + playlistId);
            getRootMap().put("browseId", "VL" + playlistId);
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
