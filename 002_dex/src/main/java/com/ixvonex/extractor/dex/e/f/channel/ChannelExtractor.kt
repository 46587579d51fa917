/*
 * Dispatches channel requests built from the given JSON parameters, registering one strategy, a
 * ChannelVideosRequest, under the key "pc".
 */
package com.ixvonex.extractor.dex.e.f.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.e.f.channel.request.ChannelVideosRequest

class ChannelExtractor(param:JsonObject) : StrategyDispatcher(param){
    override fun getHandlers(): MutableMap<String, RequestStrategy> = mutableMapOf(
        "pc" to ChannelVideosRequest()
    )
}
