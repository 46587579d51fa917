/*
 * Supplies the dispatcher with a single handler, a BrowseFeedQuery stored under the key "pc";
 * getHandlers builds a new map on every call.
 */
package com.ixvonex.extractor.dex.browse

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy

class TrendingMapParams(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestStrategy> {
        return mutableMapOf<String, RequestStrategy>().apply {
            put("pc", BrowseFeedQuery())
        }
    }
}
