/*
 * Builds a page of channel videos from a JsonArray of mixed items, keeping only the objects tagged
 * as videos.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_video.IChannelVideoInfo
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** A page of a channel's videos tab. */
class ChannelVideoInfo : IChannelVideoInfo {
    override var videoList: List<VideoItem> = emptyList()

    companion object {
        fun convertFromJson(content: JsonArray?): ChannelVideoInfo? {
            content ?: return null
            return ChannelVideoInfo().apply {
                // Skips elements that are not objects or whose "contentType" is not "videoItem". A
                // VideoItem whose contentType was changed would be filtered out here.
                videoList = content.filterIsInstance<JsonObject>()
                    .filter { JsonUtils.getString(it, "contentType") == "videoItem" }
                    .mapNotNull { VideoItem.convertFromJson(it) }
            }
        }
    }
}
