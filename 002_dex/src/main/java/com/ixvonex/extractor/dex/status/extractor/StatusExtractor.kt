/*
 * Maps the "pc" key to a StatusParser for the inherited dispatcher, and
 * PlaylistVideoUpdater.createProcessor builds one of these from its params.
 */
package com.ixvonex.extractor.dex.status.extractor

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.status.parser.StatusParser

class StatusExtractor(params: JsonObject): StrategyDispatcher(params) {
    override fun getHandlers() = mutableMapOf<String, RequestStrategy>(
        Pair("pc", StatusParser())
    )
}
