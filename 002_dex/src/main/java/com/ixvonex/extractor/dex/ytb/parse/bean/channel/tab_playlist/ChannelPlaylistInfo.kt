/*
 * Builds a page of channel playlists from a JsonArray of mixed items, keeping only the objects
 * tagged as playlists.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_playlist.IChannelPlaylistInfo
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem

/** A page of a channel's playlists tab. */
class ChannelPlaylistInfo : IChannelPlaylistInfo {
    override var playlistList: List<PlaylistItem> = emptyList()

    companion object {
        fun convertFromJson(content: JsonArray?): ChannelPlaylistInfo? {
            content ?: return null
            return ChannelPlaylistInfo().apply {
                // Drops non-objects and any object whose "contentType" is not "playlistItem".
                // PlaylistItem.convertToJson always writes that tag, so its output passes this
                // filter.
                playlistList = content.filterIsInstance<JsonObject>()
                    .filter { JsonUtils.getString(it, "contentType") == "playlistItem" }
                    .mapNotNull { PlaylistItem.convertFromJson(it) }
            }
        }
    }
}
