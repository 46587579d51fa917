/*
 * Loads the home page through a dispatcher whose only strategy, keyed "pc", is HomePageQuery.
 */
package com.ixvonex.extractor.dex.core.request.home

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** The home page ("homePage"). */
class HomePageFetcher(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to HomePageQuery())
}
