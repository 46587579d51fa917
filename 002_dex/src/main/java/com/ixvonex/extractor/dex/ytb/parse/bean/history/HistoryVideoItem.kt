/*
 * Holds one watch-history video entry and moves it between a VideoItem, a Gson JsonObject and
 * back. The constructor copies the shared fields from an optional VideoItem, falling back to empty
 * strings, false, zero or an empty list. The history option, selection flag and original URL start
 * fresh whether or not a VideoItem is given. convertFromJson rebuilds an item from the shape
 * convertToJson writes: options are restored from the actions array and dispatched by type into
 * the history, playlist and watch-later fields, and the remaining fields come from plain keys.
 * Both methods must keep the same key names, including publishAt for publishedAt, for a stored
 * item to read back the same.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.history

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryVideoItem
import com.ixvonex.extractor.dex.core.util.getArrayList
import com.ixvonex.extractor.dex.core.util.getBooleanOrFalse
import com.ixvonex.extractor.dex.core.util.getInt
import com.ixvonex.extractor.dex.core.util.getStringOrEmpty
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption

class HistoryVideoItem(videoItem: VideoItem? = null) : IHistoryVideoItem {
    /**
     * Each field takes the VideoItem's value, or its default when no VideoItem is given.
     */
    override var publishedAt: String = videoItem?.publishedAt ?: ""
    override var duration: String = videoItem?.duration ?: ""
    override var viewCount: String = videoItem?.viewCount ?: ""
    override var channelId: String = videoItem?.channelId ?: ""
    override var channelUrl: String = videoItem?.channelUrl ?: ""
    override var channelImage: String = videoItem?.channelImage ?: ""
    override var channelName: String = videoItem?.channelName ?: ""
    override var isWatchLater: Boolean = videoItem?.isWatchLater ?: false
    override var watchLaterUrl: String = videoItem?.watchLaterUrl ?: ""
    override var watchLaterTrackingParams: String = videoItem?.watchLaterTrackingParams ?: ""
    override var watchLaterEndPoint: String = videoItem?.watchLaterEndPoint ?: ""
    override var removeWatchLaterUrl: String = videoItem?.removeWatchLaterUrl ?: ""
    override var removeWatchLaterTrackingParams: String = videoItem?.removeWatchLaterTrackingParams ?: ""
    override var removeWatchLaterEndPoint: String = videoItem?.removeWatchLaterEndPoint ?: ""
    override var playlistUrl: String = videoItem?.playlistUrl ?: ""
    override var playlistTrackingParams: String = videoItem?.playlistTrackingParams ?: ""
    override var playlistEndPoint: String = videoItem?.playlistEndPoint ?: ""
    override var isLive: Boolean = videoItem?.isLive ?: false
    override var startSeconds: Int = videoItem?.startSeconds ?: 0
    override var id: String = videoItem?.id ?: ""
    override var url: String = videoItem?.url ?: ""
    override var image: String = videoItem?.image ?: ""
    override var title: String = videoItem?.title ?: ""
    override var desc: String = videoItem?.desc ?: ""
    /**
     * Fixed to video for items built from a VideoItem; convertFromJson overwrites it with the
     * stored contentType key.
     */
    override var contentType: String = "video"
    override var optionList: List<VideoItemOption> = videoItem?.optionList ?: emptyList()
    /**
     * Not taken from the VideoItem; it stays a new HistoryOption until convertFromJson or a caller
     * replaces it.
     */
    override var historyOption: HistoryOption = HistoryOption()
    override var percentWatched: Int = videoItem?.percentWatched ?: 0
    /**
     * Selection and original URL are not copied from the VideoItem and always start cleared.
     */
    override var isSelected: Boolean = false
    override var originalUrl = ""

    companion object {
        /**
         * Returns null only for a null object. The stored history option and then the actions
         * array are applied first and fill the history, playlist, watch-later and
         * remove-watch-later fields. The plain keys read after them set only other fields, so
         * neither step overwrites the other.
         */
        fun convertFromJson(content: JsonObject?): HistoryVideoItem? {
            if (content == null) {
                return null
            }
            // Built with no VideoItem, so every field holds its default until set below.
            val item = HistoryVideoItem()
            // The stored remove option first; a REMOVE entry of the actions below replaces it.
            HistoryOption.convertFromJson(content.getAsJsonObject("historyOption"))?.let { item.historyOption = it }
            // Elements that are not objects, or that VideoItemOption cannot convert, are dropped
            // before dispatch; the rest are the item's options.
            content.getArrayList("actions")?.map { any ->
                if (any is JsonObject) {
                    val videoItemOption = VideoItemOption.convertFromJson(any)
                    if (videoItemOption != null) {
                        return@map videoItemOption
                    }
                }
                // For actions holding a REMOVE object, the number 5 and a WATCH_LATER object, the
                // number maps to null here and is filtered out. That leaves two options: the first
                // fills historyOption, the second the watch-later fields.
                return@map null
            }?.filterNotNull()?.toList()
                ?.also { item.optionList = it }
                ?.forEach { option ->
                    when (option.type) {
                        "REMOVE" -> {
                            // Options are applied in array order, so when two entries share a type
                            // the later one's values win; REMOVE stores the option's endpoint as
                            // the feedback token.
                            item.historyOption.type = option.type
                            item.historyOption.url = option.url
                            item.historyOption.trackingParams = option.trackingParams
                            item.historyOption.feedbackToken = option.endPoint
                        }
                        "PLAYLIST_ADD" -> {
                            // Only REMOVE, PLAYLIST_ADD, WATCH_LATER and DELETE change fields; an
                            // option of any other type stays in optionList without setting
                            // anything.
                            item.playlistUrl = option.url
                            item.playlistTrackingParams = option.trackingParams
                            item.playlistEndPoint = option.endPoint
                        }
                        "WATCH_LATER" -> {
                            item.watchLaterUrl = option.url
                            item.watchLaterTrackingParams = option.trackingParams
                            item.watchLaterEndPoint = option.endPoint
                        }
                        "DELETE" -> {
                            item.removeWatchLaterUrl = option.url
                            item.removeWatchLaterTrackingParams = option.trackingParams
                            // the endpoint comes from the item's own JSON, not from the option
                            item.removeWatchLaterEndPoint = content.getStringOrEmpty("removeWatchLaterEndPoint")
                        }
                    }
                }
            // The JSON key is publishAt, matching what convertToJson writes.
            item.publishedAt = content.getStringOrEmpty("publishAt")
            item.duration = content.getStringOrEmpty("duration")
            item.viewCount = content.getStringOrEmpty("viewCount")
            item.channelId = content.getStringOrEmpty("channelId")
            item.channelUrl = content.getStringOrEmpty("channelUrl")
            item.channelImage = content.getStringOrEmpty("channelImage")
            item.channelName = content.getStringOrEmpty("channelName")
            item.isWatchLater = content.getBooleanOrFalse("isWatchLater")
            item.isLive = content.getBooleanOrFalse("isLive")
            item.startSeconds = content.getInt("startSeconds")
            item.id = content.getStringOrEmpty("id")
            item.url = content.getStringOrEmpty("url")
            item.image = content.getStringOrEmpty("image")
            item.title = content.getStringOrEmpty("title")
            item.desc = content.getStringOrEmpty("desc")
            // This replaces the constructor's video default with whatever getStringOrEmpty returns
            // for contentType.
            item.contentType = content.getStringOrEmpty("contentType")
            item.percentWatched = content.getInt("percentWatched")
            item.isSelected = content.getBooleanOrFalse("isSelected")
            item.originalUrl = content.getStringOrEmpty("originalUrl")
            return item
        }
    }

    /**
     * Serializes every field under the keys convertFromJson reads. The watch-later, playlist and
     * remove-watch-later URL and tracking fields are also written as plain keys, but
     * convertFromJson takes them only from the actions array, so they read back only through a
     * matching option. removeWatchLaterEndPoint is the one read back from its plain key.
     */
    fun convertToJson(): JsonObject {
        // Each option is serialized by VideoItemOption in list order, so the actions array keeps
        // the order in which convertFromJson later dispatches them.
        val actions = JsonArray()
        optionList.forEach { option ->
            actions.add(option.convertToJson())
        }
        return JsonObject().apply {
            addProperty("publishAt", publishedAt)
            addProperty("duration", duration)
            addProperty("viewCount", viewCount)
            addProperty("channelId", channelId)
            addProperty("channelUrl", channelUrl)
            addProperty("channelImage", channelImage)
            addProperty("channelName", channelName)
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
            addProperty("isLive", isLive)
            addProperty("startSeconds", startSeconds)
            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)
            add("actions", actions)
            // The history option is nested as its own object; convertFromJson reads it first,
            // before any REMOVE action replaces its fields.
            add("historyOption", historyOption.convertToJson())
            addProperty("percentWatched", percentWatched)
            addProperty("isSelected", isSelected)
            addProperty("originalUrl", originalUrl)
        }
    }
}
