/*
 * Holds a channel tab's sort option, filter tabs, shelves and channel items, and converts them to
 * and from a Gson JsonObject. The property filter is written under the key "filterList" and
 * itemList under "channelList", and convertFromJson reads those same keys, so renaming a key on
 * only one side breaks the round trip. Each nested element is handled by its own class's
 * convertToJson or convertFromJson.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_channel.IChannelChannelInfo
import com.ixvonex.extractor.dex.core.util.getJsonArray
import com.ixvonex.extractor.dex.core.util.getJsonObject
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo

class ChannelChannelInfo : IChannelChannelInfo {
    override var sort = ChannelSortInfo()

    override var filter: List<ChannelTabInfo> = ArrayList()

    override var itemList: List<ChannelItem> = ArrayList()

    /**
     * This is not an IChannelChannelInfo override, so it can only be reached through this concrete
     * class.
     */
    var shelfList: List<ChannelShelfInfo> = ArrayList()

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            add("sort", sort.convertToJson())
            add("filterList", JsonArray().apply {
                filter.forEach { add(it.convertToJson()) }
            })
            add("shelfList", JsonArray().apply {
                shelfList.forEach { add(it.convertToJson()) }
            })
            add("channelList", JsonArray().apply {
                itemList.forEach { add(it.convertToJson()) }
            })
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelChannelInfo? {
            return content?.let {
                ChannelChannelInfo().apply {
                    // If the "sort" value converts to null, the !! throws NullPointerException, so
                    // the whole parse fails instead of returning an object without a sort.
                    sort = ChannelSortInfo.convertFromJson(it.getJsonObject("sort"))!!
                    // A missing array and an empty one both end as emptyList(), and null elements
                    // are filtered out first, so filter is never null. The two lists below follow
                    // the same rule.
                    filter = it.getJsonArray("filterList")?.map {
                        ChannelTabInfo.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList().let { if (it.isNullOrEmpty()) emptyList() else it }
                    shelfList = it.getJsonArray("shelfList")?.map {
                        ChannelShelfInfo.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList().let { if (it.isNullOrEmpty()) emptyList() else it }
                    itemList = it.getJsonArray("channelList")?.map {
                        ChannelItem.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList().let { if (it.isNullOrEmpty()) emptyList() else it }
                }
            }
        }
    }
}
