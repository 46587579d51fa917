/*
 * Holds the library page's four item lists and two total counts, and maps them to and from a JSON
 * object with the same keys, so convertToJson output can be read back by convertFromJson.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILibrary
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** The library page: the recent history, watch later, the playlists and the liked videos. */
class Library : ILibrary {
    /**
     * All lists start empty, so a Library built without convertFromJson serializes as empty
     * arrays.
     */
    override var historyList: List<HistoryVideoItem> = emptyList()
    override var watchLaterList: List<VideoItem> = emptyList()
    override var playlistList: List<PlaylistItem> = emptyList()
    override var likeList: List<VideoItem> = emptyList()
    /**
     * Counts are kept as text as given, not parsed into numbers.
     */
    override var watchLaterTotalCount: String = ""
    override var likeTotalCount: String = ""

    /**
     * Lists are written in order through each item's convertToJson; empty lists still appear as
     * empty arrays.
     */
    fun convertToJson(): JsonObject = JsonObject().apply {
        add("historyList", JsonArray().apply { historyList.forEach { add(it.convertToJson()) } })
        add("watchLaterList", JsonArray().apply { watchLaterList.forEach { add(it.convertToJson()) } })
        add("playlistList", JsonArray().apply { playlistList.forEach { add(it.convertToJson()) } })
        add("likeList", JsonArray().apply { likeList.forEach { add(it.convertToJson()) } })
        addProperty("watchLaterTotalCount", watchLaterTotalCount)
        addProperty("likeTotalCount", likeTotalCount)
    }

    companion object {
        /**
         * Gives the objects of the array under key, dropping non-object elements, or an empty list
         * when getJsonArray gives null.
         */
        private fun objects(content: JsonObject, key: String) =
            JsonUtils.getJsonArray(content, key)?.filterIsInstance<JsonObject>() ?: emptyList()

        fun convertFromJson(content: JsonObject?): Library? {
            // A null content gives null; any other object gives a Library, even one with none of
            // the known keys.
            content ?: return null
            return Library().apply {
                historyList = objects(content, "historyList").mapNotNull { HistoryVideoItem.convertFromJson(it) }
                watchLaterList = objects(content, "watchLaterList").mapNotNull { VideoItem.convertFromJson(it) }
                playlistList = objects(content, "playlistList").mapNotNull { PlaylistItem.convertFromJson(it) }
                likeList = objects(content, "likeList").mapNotNull { VideoItem.convertFromJson(it) }
                watchLaterTotalCount = JsonUtils.getString(content, "watchLaterTotalCount")
                likeTotalCount = JsonUtils.getString(content, "likeTotalCount")
            }
        }
    }
}
