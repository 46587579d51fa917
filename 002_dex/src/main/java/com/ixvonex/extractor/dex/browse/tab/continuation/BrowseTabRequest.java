/*
 * Prepares a paged browse-tab request. The tab url always goes into both the referer header and
 * graftUrl. The root map then gets either the continuation token of the next page or, for the
 * first page, the browseId and params taken from the parsed endpoint. buildRequest returns a POST
 * to getPostRequestUrl() and does not use info.
 */
package com.ixvonex.extractor.dex.browse.tab.continuation;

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

public final class BrowseTabRequest extends RetryableRequest {

    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = getParams(param);
        String tabUrl = JsonUtils.getString(params, "tabUrl");
        getExtraHeader().put("referer", tabUrl);
        getPayload().put("graftUrl", tabUrl);
        // A next page takes priority, so the endpoint string is only parsed when no further page
        // is given; a page object also supplies clickTrackingParams to the payload.
        if (hasNextPage(param)) {
            JsonObject nextPage = getNextPage(param);
            getRootMap().put("continuation", JsonUtils.getString(nextPage, "continuation"));
            getPayload().put("clickTrackingParams", JsonUtils.getString(nextPage, "clickTrackingParams"));
        } else {
            // The endpoint field is stored as a string and has to be parsed before its browseId
            // and params fields can be read.
            JsonObject endpoint = EndpointParser.INSTANCE.parse(JsonUtils.getString(params, "endpoint"));
            getRootMap().put("browseId", JsonUtils.getString(endpoint, "browseId"));
            getRootMap().put("params", JsonUtils.getString(endpoint, "params"));
        }
        // Unit.INSTANCE tells the caller that preparation finished without suspending.
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject info, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }

}
