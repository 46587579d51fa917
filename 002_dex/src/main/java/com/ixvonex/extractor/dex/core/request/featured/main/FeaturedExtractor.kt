package com.ixvonex.extractor.dex.core.request.featured.main

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.request.home.HomePageQuery
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** The featured list ("featured"): the feed of the home page. */
class FeaturedExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to HomePageQuery())
}
