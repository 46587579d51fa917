/*
 * Supplies StrategyDispatcher, constructed with the request params, a handler map whose single key
 * "pc" binds to a new HistoryClearMutationRequest.
 */
package com.ixvonex.extractor.dex.engine.feature.history.clear

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.mutation.historyclear.HistoryClearMutationRequest

class HistoryBindings(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestHandler> =
        mutableMapOf<String, RequestHandler>("pc" to HistoryClearMutationRequest())
}
