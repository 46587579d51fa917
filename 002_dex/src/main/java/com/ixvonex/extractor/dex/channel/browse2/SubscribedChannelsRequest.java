/*
 * Sets up the subscribed-channels listing, then builds a POST to the base class's post URL.
 * prepare writes page-specific values into the payload, root map and extra-header maps held by
 * RetryableRequest. buildRequest only chooses the URL and method.
 */
package com.ixvonex.extractor.dex.channel.browse2;

import com.google.gson.JsonObject;
import com.ixvonex.extractor.base.http.HotFixRequest;
import com.ixvonex.extractor.base.http.HotFixRequestMethod;
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SubscribedChannelsRequest extends RetryableRequest {

    @Override
    @Nullable
    public Object prepare(@NotNull JsonObject params, @NotNull Continuation<? super Unit> continuation) {
        // The first page gets a relative graft URL, names FEchannels as browseId in the root map,
        // and uses the subscriptions feed as referer.
        if (!hasNextPage(params)) {
            getPayload().put("graftUrl", "/feed/channels");
            getRootMap().put("browseId", "FEchannels");
            getExtraHeader().put("referer", "https://www.youtube.com/feed/subscriptions");
        } else {
            // Later pages set no browseId here. The payload gets absolute original and graft URLs
            // instead, and the referer becomes the channels feed itself.
            getPayload().put("originalUrl", "https://www.youtube.com/feed/subscriptions");
            getPayload().put("graftUrl", "https://www.youtube.com/feed/channels");
            getExtraHeader().put("referer", "https://www.youtube.com/feed/channels");
        }
        return Unit.INSTANCE;
    }

    @Override
    @Nullable
    public Object buildRequest(@NotNull JsonObject params, @NotNull Continuation<? super HotFixRequest> continuation) {
        // The URL and method are the same for the first and later pages, and only the state set in
        // prepare differs.
        return new HotFixRequest(getPostRequestUrl(), HotFixRequestMethod.POST);
    }
}
