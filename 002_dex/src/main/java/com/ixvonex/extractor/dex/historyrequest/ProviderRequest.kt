/*
 * Gives StrategyDispatcher a handler map with one "pc" entry, a new HistoryEditMutationRequest, so
 * this dispatcher offers the edit mutation rather than a list query.
 */
package com.ixvonex.extractor.dex.historyrequest

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as PlatformHandler
import com.ixvonex.extractor.dex.mutation.historyedit.HistoryEditMutationRequest

class ProviderRequest(params: JsonObject) : StrategyDispatcher(params) {

    /**
     * The map and its handler are created anew on each call.
     */
    override fun getHandlers(): MutableMap<String, PlatformHandler> {
        return mutableMapOf(
            "pc" to HistoryEditMutationRequest()
        )
    }
}
