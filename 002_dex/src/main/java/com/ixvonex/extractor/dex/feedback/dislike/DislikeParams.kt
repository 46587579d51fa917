/*
 * Supplies the strategy table and fallback response that StrategyDispatcher works with when it
 * dispatches a dislike request.
 */
package com.ixvonex.extractor.dex.feedback.dislike

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.feedback.dislike.request.RatingMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class DislikeParams(
    param: JsonObject
): StrategyDispatcher(param) {
    /**
     * A new map is built on each call, and only the "pc" key is registered here.
     */
    override fun getHandlers(): MutableMap<String, RequestStrategy> = mutableMapOf(
        "pc" to RatingMutation()
    )

    /**
     * The fallback wraps false, the same failure value the dislike parsers return.
     */
    override fun createDefaultResponse(): JsonObject = ResponseBuilder.buildDefaultResponse(JsonPrimitive(false))
}
