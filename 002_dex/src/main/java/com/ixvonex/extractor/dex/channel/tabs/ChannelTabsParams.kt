/*
 * Gives the strategy dispatcher a handler map with a single entry, key "pc" mapped to a new
 * ChannelAboutRequest, built afresh on every getHandlers call.
 */
package com.ixvonex.extractor.dex.channel.tabs

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request.base.RequestHandler as PlatformRequest
import com.ixvonex.extractor.dex.channel.home.ChannelAboutRequest

class ChannelTabsParams(params: JsonObject) :
    com.ixvonex.extractor.dex.dispatch.StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, PlatformRequest> {
            val set = mutableMapOf<String, PlatformRequest>()

            set["pc"] = ChannelAboutRequest()
            return set
    }
}
