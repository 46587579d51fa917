/*
 * Passes add-to-history parameters to StrategyDispatcher, and its handler map holds one entry: the
 * key "pc" mapped to a new HistoryMutationRequest.
 */
package com.ixvonex.extractor.dex.addtohistory

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as PlatformHandler
import com.ixvonex.extractor.dex.addtohistory.api.HistoryMutationRequest

class AddToHistoryRequest(params: JsonObject) : StrategyDispatcher(params) {

    /**
     * A new mutable map, with a new handler instance, is created on every call.
     */
    override fun getHandlers(): MutableMap<String, PlatformHandler> {
        return mutableMapOf(
            "pc" to HistoryMutationRequest()
        )
    }
}
