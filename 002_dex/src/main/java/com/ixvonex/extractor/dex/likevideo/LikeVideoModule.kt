/*
 * Binds the like-video action to StrategyDispatcher with one handler, a LikeVideoParser under the
 * key "pc", plus a fallback response.
 */
package com.ixvonex.extractor.dex.likevideo

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.likevideo.request.LikeVideoParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class LikeVideoModule(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to LikeVideoParser())
    }

    override fun createDefaultResponse(): JsonObject {
        // Fallback result: an empty response carrying false as its payload.
        return ResponseBuilder.empty(JsonPrimitive(false))
    }

}
