/*
 * Binds the watch-later action to StrategyDispatcher, registering one WatchLaterRequest under the
 * key "pc", plus a fallback response.
 */
package com.ixvonex.extractor.dex.watchlater

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.watchlater.request.WatchLaterRequest
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class WatchLaterModule(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to WatchLaterRequest())
    }

    override fun createDefaultResponse(): JsonObject {
        // Fallback result: an empty response carrying false as its payload.
        return ResponseBuilder.empty(JsonPrimitive(false))
    }
}
