/*
 * Fills a POST request for the first trending page with fixed values: a graft URL in the payload,
 * and a browse id plus a params string in the root map, sent to the shared POST URL.
 */
package com.ixvonex.extractor.dex.browse.request;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrendingBrowseRequest extends RetryableRequest {
    @Nullable
    @Override
    public Object prepare(@NotNull JsonObject jsonObject, @NotNull Continuation<? super Unit> continuation) {
        // The bp value in this graft URL is the same string sent as params below, so keep the two
        // in step when editing either.
        getPayload().put("graftUrl", "/feed/trending?bp=6gQJRkVleHBsb3Jl");
        getRootMap().put("browseId", "FEtrending");
        getRootMap().put("params", "6gQJRkVleHBsb3Jl");
        return Unit.INSTANCE;
    }

    @Nullable
    @Override
    public Object buildRequest(@NotNull JsonObject jsonObject, @NotNull Continuation<? super HotFixRequest> continuation) {
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
