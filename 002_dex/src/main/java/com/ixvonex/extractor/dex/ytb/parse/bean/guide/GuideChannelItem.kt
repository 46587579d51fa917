/*
 * Models one channel entry in a guide list and converts it to and from a Gson JsonObject. The
 * entry holds display data, live and new-content flags, subscription state, and the endpoint data
 * for subscribing and unsubscribing. convertToJson packs the six endpoint fields into an "actions"
 * array with two entries, SUBSCRIBE then UNSUBSCRIBE, each serializing its values as a JSON string
 * in "params". convertFromJson reads the same layout back, parsing each "params" string with
 * EndpointParser and routing the values by "type".
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.guide

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideChannelItem
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

/**
 * The primary constructor takes no arguments, so all state is set through the mutable properties
 * after construction.
 */
class GuideChannelItem (

) : IGuideChannelItem {

    var id: String = ""
    override var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    /**
     * Defaults to "channelItem", but convertFromJson always overwrites it with what it reads from
     * the input's "contentType".
     */
    override var contentType: String = "channelItem"
    var isLive: Boolean = false
    var hasNewContent: Boolean = false
    override var isSubscribed: Boolean = false
    /**
     * Each subscribe and unsubscribe triple maps to one action entry: the url goes to "url", the
     * ...Param field to "endpoint", and the ...ClickParams field to "clickTrackingParams".
     */
    override var subscribeUrl: String = ""
    override var subscribeParam: String = ""
    override var subscribeClickParams: String = ""
    override var unsubscribeUrl: String = ""
    override var unsubscribeParam: String = ""
    override var unsubscribeClickParams: String = ""
    var subscriberCount: String = ""
    var videoCount: String = ""

    /**
     * Both actions are written even when their fields are still empty, so the output always
     * carries a two-element "actions" array.
     */
    fun convertToJson():JsonObject {
        val subscribe = JsonObject()
        subscribe.addProperty("type", "SUBSCRIBE")
        val subscribeParams = JsonObject()
        subscribeParams.addProperty("url", subscribeUrl)
        subscribeParams.addProperty("endpoint", subscribeParam)
        subscribeParams.addProperty("clickTrackingParams", subscribeClickParams)
        // Stored as a string rather than a nested object, which is why convertFromJson has to
        // parse it with EndpointParser before it can read the values.
        subscribe.addProperty("params", subscribeParams.toString())

        val unsubscribe = JsonObject()
        unsubscribe.addProperty("type", "UNSUBSCRIBE")
        val unsubscribeParams = JsonObject()
        unsubscribeParams.addProperty("url", unsubscribeUrl)
        unsubscribeParams.addProperty("endpoint", unsubscribeParam)
        unsubscribeParams.addProperty("clickTrackingParams", unsubscribeClickParams)
        unsubscribe.addProperty("params", unsubscribeParams.toString())

        val actions = JsonArray()
        actions.add(subscribe)
        actions.add(unsubscribe)

        val jsonObject = JsonObject()
        jsonObject.addProperty("id", id)
        jsonObject.addProperty("url", url)
        jsonObject.addProperty("image", image)
        jsonObject.addProperty("title", title)
        jsonObject.addProperty("desc", desc)
        jsonObject.addProperty("contentType", contentType)
        jsonObject.addProperty("isLive", isLive)
        jsonObject.addProperty("hasNewContent", hasNewContent)
        jsonObject.addProperty("subscriberCount", subscriberCount)
        jsonObject.addProperty("videoCount", videoCount)
        jsonObject.addProperty("isSubscribed", isSubscribed)
        jsonObject.add("actions", actions)

        return jsonObject
    }


    companion object {
        fun convertFromJson(content: JsonObject): GuideChannelItem {
            val guideChannelItem = GuideChannelItem()
            // The filter skips elements that are not JsonObjects. A missing array leaves all six
            // endpoint fields at their empty defaults. If two entries share a type, the later
            // entry overwrites the earlier one.
            JsonUtils.getArray(content, "actions")?.mapNotNull { if (it is JsonObject) it else null }?.forEach {
                // each action keeps its endpoint data as a serialized JSON string
                val params = EndpointParser.parse(JsonUtils.getString(it.asJsonObject, "params"))
                val url = JsonUtils.getString(params, "url")
                val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                val endpoint = JsonUtils.getString(params, "endpoint")
                // Any type other than SUBSCRIBE or UNSUBSCRIBE is ignored, although its params
                // string has already been parsed by this point.
                when (JsonUtils.getString(it.asJsonObject, "type")) {
                    "SUBSCRIBE" -> {
                        guideChannelItem.subscribeUrl = url
                        guideChannelItem.subscribeParam = endpoint
                        guideChannelItem.subscribeClickParams = clickTrackingParams
                    }
                    "UNSUBSCRIBE" -> {
                        guideChannelItem.unsubscribeUrl = url
                        guideChannelItem.unsubscribeParam = endpoint
                        guideChannelItem.unsubscribeClickParams = clickTrackingParams
                    }
                }
            }
            // The plain fields are read after the actions. The order has no effect, because these
            // fields and the endpoint fields do not overlap.
            guideChannelItem.id = JsonUtils.getString(content, "id")
            guideChannelItem.url = JsonUtils.getString(content, "url")
            guideChannelItem.image = JsonUtils.getString(content, "image")
            guideChannelItem.title = JsonUtils.getString(content, "title")
            guideChannelItem.desc = JsonUtils.getString(content, "desc")
            guideChannelItem.contentType = JsonUtils.getString(content, "contentType")
            guideChannelItem.isLive = JsonUtils.getBoolean(content, "isLive")
            guideChannelItem.hasNewContent = JsonUtils.getBoolean(content, "hasNewContent")
            guideChannelItem.subscriberCount = JsonUtils.getString(content, "subscriberCount")
            guideChannelItem.videoCount = JsonUtils.getString(content, "videoCount")
            guideChannelItem.isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")

            return guideChannelItem
        }
    }
}
