package com.ixvonex.extractor.dex.core.request.channel.playlist

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.state.channel.tab.ChannelTabRequest

/** The playlists tab of a channel ("channel.playlistList"): browsed through its tab endpoint. */
class ChannelPlaylistListExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to ChannelTabRequest())
}
