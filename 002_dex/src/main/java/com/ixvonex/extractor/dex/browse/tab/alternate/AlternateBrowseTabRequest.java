/*
 * Fills in the request for a browse tab page and names the endpoint it is sent to. prepare sets
 * the referer header and the graftUrl payload to the tab's url on every call. It then adds either
 * a continuation token for a later page or a browseId and params pair for the first page.
 * buildRequest ignores its input and returns a POST to getPostRequestUrl().
 */
package com.ixvonex.extractor.dex.browse.tab.alternate;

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

public final class AlternateBrowseTabRequest extends RetryableRequest {

    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject param, @NotNull Continuation<? super Unit> continuation) {
        JsonObject params = getParams(param);
        String tabUrl = JsonUtils.getString(params, "tabUrl");
        getExtraHeader().put("referer", tabUrl);
        getPayload().put("graftUrl", tabUrl);
        // When a next-page object is present, the endpoint is never read; the token and its
        // clickTrackingParams come only from that object.
        if (hasNextPage(param)) {
            JsonObject nextPage = getNextPage(param);
            getRootMap().put("continuation", JsonUtils.getString(nextPage, "continuation"));
            getPayload().put("clickTrackingParams", JsonUtils.getString(nextPage, "clickTrackingParams"));
        } else {
            // The endpoint arrives as a string and is parsed into JSON before browseId and params
            // are taken from it.
            JsonObject endpoint = EndpointParser.INSTANCE.parse(JsonUtils.getString(params, "endpoint"));
            getRootMap().put("browseId", JsonUtils.getString(endpoint, "browseId"));
            getRootMap().put("params", JsonUtils.getString(endpoint, "params"));
        }
        // Returning Unit.INSTANCE ends the call at once, without suspending.
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject info, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }

}
