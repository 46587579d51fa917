/*
 * Strategy dispatcher for the playlist like-change request. It registers a single strategy,
 * SubscribeMutation, under the key "pc". Its fallback response is a failure whose payload is
 * false.
 */
package com.ixvonex.extractor.dex.playlist.likechange

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.playlist.likechange.handler.SubscribeMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class PlaylistLikeChangeExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestStrategy> =
        mutableMapOf(
            "pc" to SubscribeMutation()
        )

    /**
     * A false payload keeps this fallback consistent with the Boolean parsing done by
     * PlaylistLikeChangeRequest.
     */
    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.failure(JsonPrimitive(false))
    }
}
