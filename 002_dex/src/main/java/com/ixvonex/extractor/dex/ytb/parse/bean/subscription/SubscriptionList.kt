package com.ixvonex.extractor.dex.ytb.parse.bean.subscription

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** The feed of the subscribed channels: their newest videos (and the channels, when listed). */
class SubscriptionList : ISubscriptionList {
    var channelList: List<ChannelItem> = emptyList()
    var videoList: List<VideoItem> = emptyList()

    /** The channels, then the videos, in one array; each item says its kind in "contentType". */
    fun convertToJson(): JsonArray = JsonArray().apply {
        channelList.forEach { add(it.convertToJson()) }
        videoList.forEach { add(it.convertToJson()) }
    }

    companion object {
        fun convertFromJson(content: JsonArray?): SubscriptionList? {
            content ?: return null
            val items = content.filterIsInstance<JsonObject>()
            return SubscriptionList().apply {
                channelList = items.filter { it.get("contentType")?.asString == "channelItem" }
                    .mapNotNull { ChannelItem.convertFromJson(it) }
                videoList = items.filter { it.get("contentType")?.asString != "channelItem" }
                    .mapNotNull { VideoItem.convertFromJson(it) }
            }
        }
    }
}
