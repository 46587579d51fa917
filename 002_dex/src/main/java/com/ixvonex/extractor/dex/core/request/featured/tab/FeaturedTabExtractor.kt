package com.ixvonex.extractor.dex.core.request.featured.tab

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.browse.tab.continuation.BrowseTabQuery
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** A tab of the featured page ("featuredTab"), browsed through its endpoint. */
class FeaturedTabExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to BrowseTabQuery())
}
