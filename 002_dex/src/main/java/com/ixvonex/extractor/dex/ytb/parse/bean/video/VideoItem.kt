/*
 * Models one video entry of a list and converts it to and from a flat JsonObject that other models
 * reuse. LikedVideoItem adds keys to it, ChannelInfo and Trending nest it in arrays, and
 * ChannelVideoInfo filters on its "contentType". The two methods mirror each other key for key,
 * with menu entries held as VideoItemOption objects in an "actions" array. Three groups of url,
 * tracking params and endpoint hold the watch-later add and remove requests and a playlist
 * request.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItem
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** One video of a list: what the list shows of it, and the requests of its menu. */
class VideoItem : IVideoItem {
    override var id: String = ""
    override var url: String = ""
    /**
     * Written and read under its own key, separately from url; nothing here derives one from the
     * other.
     */
    var originalUrl: String = ""
    override var title: String = ""
    override var desc: String = ""
    override var image: String = ""
    override var duration: String = ""
    override var viewCount: String = ""
    /**
     * Its JSON key is "publishAt", not "publishedAt". Both methods use that spelling, so a rename
     * must change both.
     */
    override var publishedAt: String = ""
    override var isLive: Boolean = false
    override var channelId: String = ""
    override var channelUrl: String = ""
    override var channelName: String = ""
    override var channelImage: String = ""
    override var isWatchLater: Boolean = false
    override var watchLaterUrl: String = ""
    override var watchLaterTrackingParams: String = ""
    override var watchLaterEndPoint: String = ""
    override var removeWatchLaterUrl: String = ""
    override var removeWatchLaterTrackingParams: String = ""
    override var removeWatchLaterEndPoint: String = ""
    override var playlistUrl: String = ""
    override var playlistTrackingParams: String = ""
    override var playlistEndPoint: String = ""
    /**
     * Read with JsonUtils.getInt; the code puts no range on it.
     */
    override var percentWatched: Int = 0
    override var startSeconds: Int = 0
    /**
     * Stored in the "actions" array, not under a key named optionList.
     */
    override var optionList: List<VideoItemOption> = emptyList()
    /**
     * This is the default tag. convertFromJson also passes "videoItem" as the default when it
     * reads this key.
     */
    override var contentType: String = "videoItem"
    /** The entry a playlist panel is playing. */
    var selected: Boolean = false

    /** The same keys as a history entry; the menu goes under "actions". */
    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("url", url)
        addProperty("originalUrl", originalUrl)
        addProperty("title", title)
        addProperty("desc", desc)
        addProperty("image", image)
        addProperty("duration", duration)
        addProperty("viewCount", viewCount)
        addProperty("publishAt", publishedAt)
        addProperty("isLive", isLive)
        addProperty("channelId", channelId)
        addProperty("channelUrl", channelUrl)
        addProperty("channelName", channelName)
        addProperty("channelImage", channelImage)
        addProperty("isWatchLater", isWatchLater)
        addProperty("watchLaterUrl", watchLaterUrl)
        addProperty("watchLaterTrackingParams", watchLaterTrackingParams)
        addProperty("watchLaterEndPoint", watchLaterEndPoint)
        addProperty("removeWatchLaterUrl", removeWatchLaterUrl)
        addProperty("removeWatchLaterTrackingParams", removeWatchLaterTrackingParams)
        addProperty("removeWatchLaterEndPoint", removeWatchLaterEndPoint)
        addProperty("playlistUrl", playlistUrl)
        addProperty("playlistTrackingParams", playlistTrackingParams)
        addProperty("playlistEndPoint", playlistEndPoint)
        addProperty("percentWatched", percentWatched)
        addProperty("startSeconds", startSeconds)
        addProperty("contentType", contentType)
        addProperty("selected", selected)
        // Each option serialises itself. The array is written even when empty, so the "actions"
        // key is always present in the output.
        add("actions", JsonArray().apply { optionList.forEach { add(it.convertToJson()) } })
    }

    companion object {
        fun convertFromJson(content: JsonObject?): VideoItem? {
            // Null input is the only path in this method that returns null directly.
            content ?: return null
            return VideoItem().apply {
                id = JsonUtils.getString(content, "id")
                url = JsonUtils.getString(content, "url")
                originalUrl = JsonUtils.getString(content, "originalUrl")
                title = JsonUtils.getString(content, "title")
                desc = JsonUtils.getString(content, "desc")
                image = JsonUtils.getString(content, "image")
                duration = JsonUtils.getString(content, "duration")
                viewCount = JsonUtils.getString(content, "viewCount")
                publishedAt = JsonUtils.getString(content, "publishAt")
                isLive = JsonUtils.getBoolean(content, "isLive")
                channelId = JsonUtils.getString(content, "channelId")
                channelUrl = JsonUtils.getString(content, "channelUrl")
                channelName = JsonUtils.getString(content, "channelName")
                channelImage = JsonUtils.getString(content, "channelImage")
                isWatchLater = JsonUtils.getBoolean(content, "isWatchLater")
                watchLaterUrl = JsonUtils.getString(content, "watchLaterUrl")
                watchLaterTrackingParams = JsonUtils.getString(content, "watchLaterTrackingParams")
                watchLaterEndPoint = JsonUtils.getString(content, "watchLaterEndPoint")
                removeWatchLaterUrl = JsonUtils.getString(content, "removeWatchLaterUrl")
                removeWatchLaterTrackingParams = JsonUtils.getString(content, "removeWatchLaterTrackingParams")
                removeWatchLaterEndPoint = JsonUtils.getString(content, "removeWatchLaterEndPoint")
                playlistUrl = JsonUtils.getString(content, "playlistUrl")
                playlistTrackingParams = JsonUtils.getString(content, "playlistTrackingParams")
                playlistEndPoint = JsonUtils.getString(content, "playlistEndPoint")
                percentWatched = JsonUtils.getInt(content, "percentWatched")
                startSeconds = JsonUtils.getInt(content, "startSeconds")
                // Unlike PlaylistItem and ChannelInfo, this reads the tag back, so a parsed item,
                // and a LikedVideoItem built from it, reports whatever tag the JSON carried.
                contentType = JsonUtils.getString(content, "contentType", "videoItem")
                selected = JsonUtils.getBoolean(content, "selected")
                // The if skips elements that are not objects. VideoItemOption.convertFromJson
                // decides whether an object yields an option, and mapNotNull drops its nulls.
                optionList = JsonUtils.getJsonArray(content, "actions")
                    ?.mapNotNull { if (it.isJsonObject) VideoItemOption.convertFromJson(it.asJsonObject) else null }
                    ?: emptyList()
            }
        }
    }
}
