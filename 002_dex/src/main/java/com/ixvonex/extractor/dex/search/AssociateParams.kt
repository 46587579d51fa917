/*
 * Supplies the handler table for search suggestions, mapping the "pc" key to its single handler;
 * unlike ChannelParams it does not override createDefaultResponse.
 */
package com.ixvonex.extractor.dex.search

import com.ixvonex.extractor.dex.search.SuggestionQueryDescriptor as PcAssociateHandler
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy

/**
 * 联想词获取的参数定义
 */
class AssociateParams(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        val map = mutableMapOf<String, RequestStrategy>()
        map["pc"] = PcAssociateHandler()
        return map
    }
}
