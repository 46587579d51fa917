/*
 * Routes library tab requests through StrategyDispatcher, whose handler map here holds only the
 * "pc" key, backed by PcLibraryRequestHandler.
 */
package com.ixvonex.extractor.dex.library.tab

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as StrategyHandler
import com.ixvonex.extractor.dex.core.feature.library.request.PcLibraryRequestHandler

class LibraryTabExtractor(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): Map<String, StrategyHandler> {
        return mutableMapOf("pc" to PcLibraryRequestHandler())
    }

}
