package com.ixvonex.extractor.dex.core.request.channel.video

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.state.channel.tab.ChannelTabRequest

/** The videos tab of a channel ("channel.videoList"): browsed through its tab endpoint. */
class ChannelVideoListExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to ChannelTabRequest())
}
