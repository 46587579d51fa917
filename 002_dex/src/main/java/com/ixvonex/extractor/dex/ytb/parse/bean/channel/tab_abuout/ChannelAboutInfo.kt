/*
 * Holds a channel's about-tab text fields and its platform list, and converts them to and from a
 * Gson JsonObject. Both directions use the same keys, so the output of convertToJson can be fed
 * back into convertFromJson. Each platform entry goes through ChannelPlatformInfo's own
 * converters.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_about.IChannelAboutInfo
import com.ixvonex.extractor.dex.core.util.getJsonArray
import com.ixvonex.extractor.dex.core.util.getString

class ChannelAboutInfo : IChannelAboutInfo {
    override var desc = ""

    override var joinedDate = ""

    override var viewCount = ""

    override var platformList: List<ChannelPlatformInfo> = ArrayList()

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            addProperty("desc", desc)
            addProperty("joinedDate", joinedDate)
            addProperty("viewCount", viewCount)
            add("platformList", JsonArray().apply {
                // Platforms are written in list order, and an empty list still produces an empty
                // array rather than a missing key.
                platformList.forEach { add(it.convertToJson()) }
            })
        }
    }

    companion object {
        /**
         * A null content object returns null instead of an empty instance.
         */
        fun convertFromJson(content: JsonObject?): ChannelAboutInfo? {
            return content?.let {
                ChannelAboutInfo().apply {
                    desc = it.getString("desc")
                    joinedDate = it.getString("joinedDate")
                    viewCount = it.getString("viewCount")
                    // Null results from ChannelPlatformInfo.convertFromJson are dropped, and a
                    // missing array gives an empty list. An element that is not a JSON object
                    // makes Gson's asJsonObject throw.
                    platformList = it.getJsonArray("platformList")?.map {
                        ChannelPlatformInfo.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList() ?: emptyList()
                }
            }
        }
    }
}
