/*
 * Supplies the handler table and fallback response used when fetching the subscribed-channel list.
 */
package com.ixvonex.extractor.dex.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.channel.browse2.SubscribedChannelsDescriptor as BrowseRequestHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

/**
 * 订阅频道列表获取的参数定义
 */
class ChannelParams(params: JsonObject) : StrategyDispatcher(params) {

    /**
     * Only the "pc" key is registered, so it is the one key this table can resolve; a fresh map is
     * built on each call.
     */
    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        val map = mutableMapOf<String, RequestStrategy>()
        map["pc"] = BrowseRequestHandler()
        return map
    }

    override fun createDefaultResponse(): JsonObject {
        // The empty array keeps the fallback shaped like a channel list.
        return ResponseBuilder.defaultResponse(JsonArray())
    }

}
