/*
 * Wraps a VideoItem with the request that removes its like. It stores both in one flat JsonObject:
 * the video's own keys plus three removeLike keys.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.liked

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ILikedVideoItem
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** A liked video, with the request that takes the like back. */
class LikedVideoItem(val video: VideoItem = VideoItem()) : ILikedVideoItem {
    var removeLikeUrl: String = ""
    var removeLikeTrackingParams: String = ""
    var removeLikeEndPoint: String = ""
    /**
     * Delegates to the wrapped video, so a liked item reports whatever tag the video carries (by
     * default "videoItem").
     */
    override val contentType: String
        get() = video.contentType

    /**
     * Extends the video's JSON instead of nesting it. The three extra keys therefore must not
     * clash with any key VideoItem writes.
     */
    fun convertToJson(): JsonObject = video.convertToJson().apply {
        addProperty("removeLikeUrl", removeLikeUrl)
        addProperty("removeLikeTrackingParams", removeLikeTrackingParams)
        addProperty("removeLikeEndPoint", removeLikeEndPoint)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): LikedVideoItem? {
            // Returns null only when VideoItem.convertFromJson does. The extra keys are read from
            // the same object as the video.
            val video = VideoItem.convertFromJson(content) ?: return null
            return LikedVideoItem(video).apply {
                removeLikeUrl = JsonUtils.getString(content, "removeLikeUrl")
                removeLikeTrackingParams = JsonUtils.getString(content, "removeLikeTrackingParams")
                removeLikeEndPoint = JsonUtils.getString(content, "removeLikeEndPoint")
            }
        }
    }
}
