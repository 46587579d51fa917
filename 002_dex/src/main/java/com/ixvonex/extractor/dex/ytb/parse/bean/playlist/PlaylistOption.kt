package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistOption

/** The playlists a video can be saved to, each with the requests that add it and remove it. */
class PlaylistOption : IPlaylistOption {
    override var optionList: List<PlaylistOptionItem> = emptyList()

    companion object {
        fun convertFromJson(content: JsonArray?): PlaylistOption? {
            content ?: return null
            return PlaylistOption().apply {
                optionList = content.filterIsInstance<JsonObject>().mapNotNull { PlaylistOptionItem.convertFromJson(it) }
            }
        }
    }
}
