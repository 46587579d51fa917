/*
 * Holds the trending page's videos and tabs and moves them to and from one JsonObject with two
 * arrays: "itemList" of VideoItem objects and "tabList" of TrendingTab objects. Each element
 * converts itself, so the keys inside an element are set by VideoItem and TrendingTab. Reading
 * skips elements that are not objects and turns a missing array into an empty list, so a partial
 * object still yields a Trending.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.trending

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** The trending page: its videos and the other tabs it offers. */
class Trending : ITrending {
    var itemList: List<VideoItem> = emptyList()
    var tabList: List<TrendingTab> = emptyList()

    fun convertToJson(): JsonObject = JsonObject().apply {
        add("itemList", JsonArray().apply { itemList.forEach { add(it.convertToJson()) } })
        add("tabList", JsonArray().apply { tabList.forEach { add(it.convertToJson()) } })
    }

    companion object {
        fun convertFromJson(content: JsonObject?): Trending? {
            content ?: return null
            return Trending().apply {
                // Example: an itemList of [video, 5, video] yields two VideoItems, because
                // filterIsInstance drops the number.
                itemList = JsonUtils.getJsonArray(content, "itemList")?.filterIsInstance<JsonObject>()
                    ?.mapNotNull { VideoItem.convertFromJson(it) } ?: emptyList()
                tabList = JsonUtils.getJsonArray(content, "tabList")?.filterIsInstance<JsonObject>()
                    ?.mapNotNull { TrendingTab.convertFromJson(it) } ?: emptyList()
            }
        }
    }
}

/** A tab of the trending page (music, gaming, ...) and what opens it. */
class TrendingTab {
    var title: String = ""
    var image: String = ""
    var url: String = ""
    /**
     * "endPoint" with a capital P is also its JSON key; ChannelTabInfo spells it "endpoint".
     */
    var endPoint: String = ""
    var clickTrackingParams: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("title", title)
        addProperty("image", image)
        addProperty("url", url)
        addProperty("endPoint", endPoint)
        addProperty("clickTrackingParams", clickTrackingParams)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): TrendingTab? {
            // A null object gives null rather than an empty tab.
            content ?: return null
            return TrendingTab().apply {
                title = JsonUtils.getString(content, "title")
                image = JsonUtils.getString(content, "image")
                url = JsonUtils.getString(content, "url")
                endPoint = JsonUtils.getString(content, "endPoint")
                clickTrackingParams = JsonUtils.getString(content, "clickTrackingParams")
            }
        }
    }
}
