/*
 * Gives StrategyDispatcher its handler table for channel requests: a single entry keyed "pc"
 * backed by ChannelSubscribeMutation, with the map built anew on each getHandlers call.
 */
package com.ixvonex.extractor.dex.e.f.u.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.channel.subscribe.ChannelSubscribeMutation

class ChannelExtractor(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestStrategy> =
        mutableMapOf<String, RequestStrategy>().apply {
            put("pc", ChannelSubscribeMutation())
        }
}
