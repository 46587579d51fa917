/*
 * Configures the liked-video list dispatcher: requests keyed "pc" go to LikedListHandler, and the
 * default response it supplies wraps an empty JsonArray.
 */
package com.ixvonex.extractor.dex.liked

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.core.parse.library.liked.pc.LikedListHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class LikedListConfig(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): Map<String, RequestStrategy> {
        // Only the "pc" key is mapped, and a new map and handler are built on every call.
        return mutableMapOf("pc" to LikedListHandler())
    }

    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.buildDefault(JsonArray())
    }
}
