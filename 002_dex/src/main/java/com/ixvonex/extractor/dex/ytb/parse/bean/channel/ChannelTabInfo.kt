/*
 * Holds one tab, filter or sort entry of a channel page and maps it to and from a flat JsonObject.
 * Both methods use the same five keys, so convertFromJson reads back exactly what convertToJson
 * wrote.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** A tab, filter or sort order of a channel page, and what opens it. */
class ChannelTabInfo {
    var title: String = ""
    var url: String = ""
    var endpoint: String = ""
    var clickTrackingParams: String = ""
    /**
     * Marks the entry currently chosen, and round-trips as a JSON boolean under "selected".
     */
    var selected: Boolean = false

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("title", title)
        addProperty("url", url)
        addProperty("endpoint", endpoint)
        addProperty("clickTrackingParams", clickTrackingParams)
        addProperty("selected", selected)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelTabInfo? {
            // A null object gives null rather than an empty tab.
            content ?: return null
            return ChannelTabInfo().apply {
                title = JsonUtils.getString(content, "title")
                url = JsonUtils.getString(content, "url")
                endpoint = JsonUtils.getString(content, "endpoint")
                clickTrackingParams = JsonUtils.getString(content, "clickTrackingParams")
                selected = JsonUtils.getBoolean(content, "selected")
            }
        }
    }
}
