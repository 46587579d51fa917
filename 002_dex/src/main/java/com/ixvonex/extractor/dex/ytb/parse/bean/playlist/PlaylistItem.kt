/*
 * Maps a playlist entry to and from a flat JsonObject with one key per field. The "contentType"
 * tag is written but never read back, so every parsed item carries "playlistItem". That is the tag
 * ChannelPlaylistInfo filters on.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistItem
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** A playlist as a list shows it. */
class PlaylistItem : IPlaylistItem {
    override var id: String = ""
    override var url: String = ""
    override var title: String = ""
    override var image: String = ""
    override var videoCount: String = ""
    override var channelName: String = ""
    /**
     * It is not an override, so IPlaylistItem does not declare it; only this class exposes it.
     */
    var channelUrl: String = ""
    /**
     * convertFromJson leaves this at its default, so a round trip cannot change the tag.
     */
    override var contentType: String = "playlistItem"

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("url", url)
        addProperty("title", title)
        addProperty("image", image)
        addProperty("videoCount", videoCount)
        addProperty("channelName", channelName)
        addProperty("channelUrl", channelUrl)
        addProperty("contentType", contentType)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): PlaylistItem? {
            // A null object gives null, which list readers drop with mapNotNull.
            content ?: return null
            return PlaylistItem().apply {
                id = JsonUtils.getString(content, "id")
                url = JsonUtils.getString(content, "url")
                title = JsonUtils.getString(content, "title")
                image = JsonUtils.getString(content, "image")
                videoCount = JsonUtils.getString(content, "videoCount")
                channelName = JsonUtils.getString(content, "channelName")
                channelUrl = JsonUtils.getString(content, "channelUrl")
            }
        }
    }
}
