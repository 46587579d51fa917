/*
 * Holds a channel home page's header fields, its subscribe and unsubscribe request data, its tabs
 * and its shelves, and converts them to and from a Gson JsonObject. The six subscribe and
 * unsubscribe fields are not written as top-level keys. convertToJson packs each group of three
 * into an "actions" array entry whose "params" is a JSON string, and convertFromJson parses those
 * strings back with EndpointParser.parse2Json and routes them by the entry's "type". All other
 * scalar fields use matching keys in both directions, and tabs and shelves are handled by their
 * own classes' converters.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.tab_home.IChannelHomeInfo
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.getBoolean
import com.ixvonex.extractor.dex.core.util.getJsonArray
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo

class ChannelHomeInfo : IChannelHomeInfo {
    override var isSubscribed = false
    override var id = ""
    override var url = ""
    override var image = ""
    override var title = ""
    override var desc = ""
    override var contentType = ""
    override var banner = ""
    override var subscriberCount = ""
    override var videoCount = ""
    override var subscribeUrl = ""
    /**
     * This value is written under the "endpoint" key inside the SUBSCRIBE action's params, not
     * under its own name.
     */
    override var subscribeParam = ""
    override var subscribeClickParams = ""
    override var unsubscribeUrl = ""
    override var unsubscribeParam = ""
    override var unsubscribeClickParams = ""
    override var tabList: List<ChannelTabInfo> = ArrayList()
    /**
     * This is not an IChannelHomeInfo override, so code holding only the interface cannot reach
     * the shelves.
     */
    var shelfList: List<ChannelShelfInfo> = ArrayList()

    fun convertToJson(): JsonObject {
        return JsonObject().apply {
            // The action list is always built with exactly two entries, SUBSCRIBE then
            // UNSUBSCRIBE, even when their fields are still empty strings.
            val actions = JsonArray().apply {
                add(JsonObject().apply {
                    addProperty("type", "SUBSCRIBE")
                    // The params object is stored as its string form rather than as a nested
                    // object, so a reader must parse it again. For example, a subscribeUrl of "u"
                    // with the other two fields empty gives the text
                    // {"url":"u","clickTrackingParams":"","endpoint":""}.
                    addProperty("params", JsonObject().apply {
                        addProperty("url", subscribeUrl)
                        addProperty("clickTrackingParams", subscribeClickParams)
                        addProperty("endpoint", subscribeParam)
                    }.toString())
                })
                add(JsonObject().apply {
                    addProperty("type", "UNSUBSCRIBE")
                    addProperty("params", JsonObject().apply {
                        addProperty("url", unsubscribeUrl)
                        addProperty("clickTrackingParams", unsubscribeClickParams)
                        addProperty("endpoint", unsubscribeParam)
                    }.toString())
                })
            }

            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)
            addProperty("banner", banner)
            addProperty("subscriberCount", subscriberCount)
            addProperty("videoCount", videoCount)
            addProperty("isSubscribed", isSubscribed)
            add("actions", actions)
            add("tabList", JsonArray().apply {
                tabList.forEach { add(it.convertToJson()) }
            })
            add("shelfList", JsonArray().apply {
                shelfList.forEach { add(it.convertToJson()) }
            })
        }
    }

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelHomeInfo? {
            return content?.let {
                ChannelHomeInfo().apply {
                    // filterIsInstance skips array elements that are not JSON objects. An action
                    // whose type is neither SUBSCRIBE nor UNSUBSCRIBE is ignored, and a repeated
                    // type lets the later entry overwrite the earlier one. A type that never
                    // appears leaves its three fields as empty strings.
                    it.getJsonArray("actions")?.filterIsInstance<JsonObject>()?.forEach { jo ->
                        EndpointParser.parse2Json(jo.asJsonObject.getString("params")).let {
                            when (jo.asJsonObject.getString("type")) {
                                "SUBSCRIBE" -> {
                                    subscribeUrl = it.getString("url")
                                    subscribeParam = it.getString("endpoint")
                                    subscribeClickParams = it.getString("clickTrackingParams")
                                }
                                "UNSUBSCRIBE" -> {
                                    unsubscribeUrl = it.getString("url")
                                    unsubscribeParam = it.getString("endpoint")
                                    unsubscribeClickParams = it.getString("clickTrackingParams")
                                }
                            }
                        }
                    }

                    id = it.getString("id")
                    url = it.getString("url")
                    image = it.getString("image")
                    title = it.getString("title")
                    desc = it.getString("desc")
                    contentType = it.getString("contentType")
                    banner = it.getString("banner")
                    subscriberCount = it.getString("subscriberCount")
                    videoCount = it.getString("videoCount")
                    isSubscribed = it.getBoolean("isSubscribed")
                    // Null conversions are dropped, and a missing or empty array becomes
                    // emptyList(), so neither list is ever null.
                    tabList = it.getJsonArray("tabList")?.map {
                        ChannelTabInfo.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList().let { if (it.isNullOrEmpty()) emptyList() else it }
                    shelfList = it.getJsonArray("shelfList")?.map {
                        ChannelShelfInfo.convertFromJson(it.asJsonObject)
                    }?.filterNotNull()?.toList().let { if (it.isNullOrEmpty()) emptyList() else it }
                }
            }
        }
    }
}
