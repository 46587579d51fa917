/*
 * Maps one About-tab link to and from a JsonObject keyed title, url and image. The reader uses the
 * same keys as the writer.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** A link of a channel's About tab: its title, address and icon. */
class ChannelPlatformInfo {
    var title: String = ""
    var url: String = ""
    var image: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("title", title)
        addProperty("url", url)
        addProperty("image", image)
    }

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelPlatformInfo? {
            // Null input gives null, so a caller mapping a list can drop it with mapNotNull.
            content ?: return null
            return ChannelPlatformInfo().apply {
                title = JsonUtils.getString(content, "title")
                url = JsonUtils.getString(content, "url")
                image = JsonUtils.getString(content, "image")
            }
        }
    }
}
