/*
 * Works as a dispatcher whose only handler is a BrowseSecondaryQuery under the key "pc". It also
 * replaces the default response with an array response built around an empty JsonArray.
 */
package com.ixvonex.extractor.dex.browse

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class TrendingParams(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestStrategy> {
        return mutableMapOf<String, RequestStrategy>().apply {
            put("pc", BrowseSecondaryQuery())
        }
    }

    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.buildArrayResponse(JsonArray())
    }
}
