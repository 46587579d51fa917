/*
 * Feeds StrategyDispatcher a handler table whose only entry maps "pc" to FeedSubscriptionsQuery,
 * built anew on each call. It also overrides the default response, so that response is built by
 * ResponseBuilder.fromArray from an empty JSON array.
 */
package com.ixvonex.extractor.dex.e.f.u.subscription

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.e.f.u.subscription.response.FeedSubscriptionsQuery

class SubscriptionExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestStrategy> =
        mutableMapOf<String, RequestStrategy>().apply {
            put("pc", FeedSubscriptionsQuery())
        }

    override fun createDefaultResponse(): JsonObject = ResponseBuilder.fromArray(JsonArray())
}
