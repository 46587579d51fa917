/*
 * Maps the "pc" strategy of not-interested feedback to LikeMutation for the dispatcher. The
 * default response wraps JSON false.
 */
package com.ixvonex.extractor.dex.core.feature.feedback.notinterested

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.feedback.notinterested.LikeMutation
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** "Not interested" feedback on a video: the "pc" strategy, false by default. */
class NotInterestedProvider(params: JsonObject) : StrategyDispatcher(params) {
    /**
     * The single handler sends the feedback through LikeMutation.
     */
    override fun getHandlers(): Map<String, RequestHandler> = mapOf("pc" to LikeMutation())

    /**
     * The fallback result is a plain false wrapped by ResponseBuilder.
     */
    override fun createDefaultResponse(): JsonObject = ResponseBuilder.buildDefault(JsonPrimitive(false))
}
