/*
 * Registers a single request strategy, a ThemeRequest under the key "pc", for the
 * StrategyDispatcher built from the given JSON parameters.
 */
package com.ixvonex.extractor.dex.e.f.account

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.e.f.account.request.ThemeRequest

class AccountExtractor(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestStrategy> = mutableMapOf("pc" to ThemeRequest())

}
