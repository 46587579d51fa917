/*
 * Strategy dispatcher for the playlist like toggle. It registers a single strategy, LikeMutation,
 * under the key "pc". When no strategy response is produced, it supplies a failure carrying false.
 */
package com.ixvonex.extractor.dex.playlist.like

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.like.toggle.LikeMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class PlaylistLikeExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestStrategy> =
        mutableMapOf(
            "pc" to LikeMutation()
        )

    /**
     * The payload is false so the fallback still parses as a boolean, matching BooleanParser on
     * the request side.
     */
    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.failure(JsonPrimitive(false))
    }
}
