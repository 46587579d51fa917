/*
 * Sends the playlist request's only strategy, "pc", to PlaylistBrowseQuery.
 */
package com.ixvonex.extractor.dex.core.request.playlist.detail

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.playlist.browse.PlaylistBrowseQuery
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** A playlist's page ("playlist.detailInfo"), browsed by its id. */
class PlaylistDetailExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to PlaylistBrowseQuery())
}
