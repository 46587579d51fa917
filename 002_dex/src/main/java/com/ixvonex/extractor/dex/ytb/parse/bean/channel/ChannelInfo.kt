/*
 * Carries a channel page's header, its subscribe and unsubscribe requests and its videos, and
 * turns them into a JsonObject and back. convertToJson packs each request into an entry of an
 * "actions" array whose "params" holds url, click tracking params and endpoint as JSON text.
 * convertFromJson reads that text back through EndpointParser.parseEndpoint and sorts the entries
 * by their "type". The videos nest as VideoItem objects under "videoList". Both methods use the
 * same keys, so renaming a key means changing both.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelInfo
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

/** A channel's page: its header, the requests that (un)subscribe, and its videos. */
class ChannelInfo : IChannelInfo {
    var id: String = ""
    override var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    var banner: String = ""
    var subscriberCount: String = ""
    var videoCount: String = ""
    /**
     * Written under "contentType", but convertFromJson never reads it back, so a parsed
     * ChannelInfo keeps this default.
     */
    override var contentType: String = "channelInfo"
    override var isSubscribed: Boolean = false
    override var subscribeUrl: String = ""
    /**
     * Travels as the action's "endpoint" entry, not under its own name; the same holds for
     * unsubscribeParam.
     */
    override var subscribeParam: String = ""
    override var subscribeClickParams: String = ""
    override var unsubscribeUrl: String = ""
    override var unsubscribeParam: String = ""
    override var unsubscribeClickParams: String = ""
    var videoList: List<VideoItem> = emptyList()

    /** The subscribe actions as a channel item writes them: type and params as JSON text. */
    fun convertToJson(): JsonObject = JsonObject().apply {
        // Written as SUBSCRIBE then UNSUBSCRIBE, but the reader matches entries by type, so their
        // order does not matter when reading.
        add("actions", JsonArray().apply {
            add(action("SUBSCRIBE", subscribeUrl, subscribeClickParams, subscribeParam))
            add(action("UNSUBSCRIBE", unsubscribeUrl, unsubscribeClickParams, unsubscribeParam))
        })
        addProperty("id", id)
        addProperty("url", url)
        addProperty("image", image)
        addProperty("title", title)
        addProperty("desc", desc)
        addProperty("banner", banner)
        addProperty("subscriberCount", subscriberCount)
        addProperty("videoCount", videoCount)
        addProperty("contentType", contentType)
        addProperty("isSubscribed", isSubscribed)
        add("videoList", JsonArray().apply { videoList.forEach { add(it.convertToJson()) } })
    }

    /**
     * Stores params as the string form of a nested object, not as an object, so a reader must
     * parse it a second time, as convertFromJson does.
     */
    private fun action(type: String, url: String, clickTrackingParams: String, endpoint: String) = JsonObject().apply {
        addProperty("type", type)
        addProperty("params", JsonObject().apply {
            addProperty("url", url)
            addProperty("clickTrackingParams", clickTrackingParams)
            addProperty("endpoint", endpoint)
        }.toString())
    }

    companion object {
        fun convertFromJson(content: JsonObject?): ChannelInfo? {
            content ?: return null
            return ChannelInfo().apply {
                // Non-object entries are skipped, and a type other than SUBSCRIBE or UNSUBSCRIBE
                // is read and then ignored. If a type appears twice, the later entry overwrites
                // the earlier one's fields.
                JsonUtils.getJsonArray(content, "actions")?.filterIsInstance<JsonObject>()?.forEach { action ->
                    val params = EndpointParser.parseEndpoint(JsonUtils.getString(action, "params"))
                    val url = JsonUtils.getString(params, "url")
                    val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                    val endpoint = JsonUtils.getString(params, "endpoint")
                    when (JsonUtils.getString(action, "type")) {
                        "SUBSCRIBE" -> {
                            subscribeUrl = url; subscribeClickParams = clickTrackingParams; subscribeParam = endpoint
                        }
                        "UNSUBSCRIBE" -> {
                            unsubscribeUrl = url; unsubscribeClickParams = clickTrackingParams; unsubscribeParam = endpoint
                        }
                    }
                }
                id = JsonUtils.getString(content, "id")
                url = JsonUtils.getString(content, "url")
                image = JsonUtils.getString(content, "image")
                title = JsonUtils.getString(content, "title")
                desc = JsonUtils.getString(content, "desc")
                banner = JsonUtils.getString(content, "banner")
                subscriberCount = JsonUtils.getString(content, "subscriberCount")
                videoCount = JsonUtils.getString(content, "videoCount")
                isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")
                // A missing "videoList" gives an empty list, and elements that are not objects are
                // skipped before VideoItem parses them.
                videoList = JsonUtils.getJsonArray(content, "videoList")?.filterIsInstance<JsonObject>()
                    ?.mapNotNull { VideoItem.convertFromJson(it) } ?: emptyList()
            }
        }
    }
}
