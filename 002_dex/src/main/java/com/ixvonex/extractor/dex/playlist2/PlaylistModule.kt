/*
 * Binds the playlist action to StrategyDispatcher with a single PlaylistRequest under the key
 * "pc", plus a fallback response.
 */
package com.ixvonex.extractor.dex.playlist2

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.hotfix.feature.action.playlist2.request.PlaylistRequest
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class PlaylistModule(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to PlaylistRequest())
    }

    override fun createDefaultResponse(): JsonObject {
        // Fallback result: an empty response carrying false as its payload.
        return ResponseBuilder.empty(JsonPrimitive(false))
    }

}
