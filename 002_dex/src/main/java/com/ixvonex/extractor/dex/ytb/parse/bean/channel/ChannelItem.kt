/*
 * Holds one channel entry and converts it to and from a Gson JsonObject. convertFromJson reads the
 * flat fields plus an "actions" array whose entries carry a type and a "params" string. SUBSCRIBE
 * and UNSUBSCRIBE entries fill the matching url, endpoint and click-tracking fields. convertToJson
 * writes the same keys back and always emits both actions with params serialized as JSON text, so
 * its output has the shape convertFromJson reads.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IChannelItem
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

class ChannelItem : IChannelItem {
  var id: String = ""
  override var url: String = ""
  var image: String = ""
  var title: String = ""
  var desc: String = ""
  var subscriberCount: String = ""
  var videoCount: String = ""
  /**
   * Only a default, because convertFromJson replaces it with the JSON "contentType" value, which
   * ChannelShelfInfo uses to pick this class.
   */
  override var contentType: String = "channelItem"
  override var isSubscribed: Boolean = false
  override var subscribeUrl: String = ""
  override var subscribeParam: String = ""
  override var subscribeClickParams: String = ""
  override var unsubscribeUrl: String = ""
  override var unsubscribeParam: String = ""
  override var unsubscribeClickParams: String = ""

  companion object {
    /**
     * Returns null only for null input. Non-object entries in "actions" are skipped, and types
     * other than SUBSCRIBE and UNSUBSCRIBE are ignored. If two actions share a type, the later
     * one's values overwrite the earlier ones.
     */
    fun convertFromJson(content: JsonObject?): ChannelItem? {
      content ?: return null
      val channelItem = ChannelItem()
      JsonUtils.getArray(content, "actions")?.filter {
        it is JsonObject
      }?.forEach {
        it as JsonObject
        val params = JsonUtils.getString(it.asJsonObject, "params")
        // The action's params arrive as a string, so EndpointParser turns them into an object
        // before url, clickTrackingParams and endpoint are read from it.
        val endParams: JsonObject = EndpointParser.parseEndpoint(params)
        val url: String = JsonUtils.getString(endParams, "url")
        val clickTrackingParams: String = JsonUtils.getString(endParams, "clickTrackingParams")
        val endpoint: String = JsonUtils.getString(endParams, "endpoint")
        when (JsonUtils.getString(it.asJsonObject, "type")) {
          "SUBSCRIBE" -> {
            channelItem.subscribeUrl = url
            channelItem.subscribeParam = endpoint
            channelItem.subscribeClickParams = clickTrackingParams
          }
          "UNSUBSCRIBE" -> {
            channelItem.unsubscribeUrl = url
            channelItem.unsubscribeParam = endpoint
            channelItem.unsubscribeClickParams = clickTrackingParams
          }
        }
      }
      channelItem.id = JsonUtils.getString(content, "id")
      channelItem.url = JsonUtils.getString(content, "url")
      channelItem.image = JsonUtils.getString(content, "image")
      channelItem.title = JsonUtils.getString(content, "title")
      channelItem.desc = JsonUtils.getString(content, "desc")
      channelItem.subscriberCount = JsonUtils.getString(content, "subscriberCount")
      channelItem.videoCount = JsonUtils.getString(content, "videoCount")
      // Overwrites the "channelItem" default with whatever the JSON holds, so a missing key does
      // not keep the default.
      channelItem.contentType = JsonUtils.getString(content, "contentType")
      channelItem.isSubscribed = JsonUtils.getBoolean(content, "isSubscribed")
      return channelItem
    }

  }


  fun convertToJson(): JsonObject {

    // Both actions are written even when their fields are empty, so an item parsed with no actions
    // still serializes to two entries.
    val array: JsonArray = JsonArray()
    val subscribeObj = JsonObject()
    subscribeObj.addProperty("type", "SUBSCRIBE")
    val subscribeParamsObj = JsonObject()
    subscribeParamsObj.addProperty("url", this.subscribeUrl)
    subscribeParamsObj.addProperty("endpoint", this.subscribeParam)
    subscribeParamsObj.addProperty("clickTrackingParams", this.subscribeClickParams)
    // Stored as JSON text rather than as a nested object, because convertFromJson reads "params"
    // with getString before handing it to EndpointParser.
    subscribeObj.addProperty("params", subscribeParamsObj.toString())
    array.add(subscribeObj)
    val unSubscribe = JsonObject()
    unSubscribe.addProperty("type", "UNSUBSCRIBE")
    val unSubscribeParams = JsonObject()
    unSubscribeParams.addProperty("url", this.unsubscribeUrl)
    unSubscribeParams.addProperty("endpoint", this.unsubscribeParam)
    unSubscribeParams.addProperty("clickTrackingParams", this.unsubscribeClickParams)
    unSubscribe.addProperty("params", unSubscribeParams.toString())
    array.add(unSubscribe)
    val obj = JsonObject()
    obj.addProperty("id", this.id)
    obj.addProperty("url", this.url)
    obj.addProperty("image", this.image)
    obj.addProperty("title", this.title)
    obj.addProperty("desc", this.desc)
    obj.addProperty("subscriberCount", this.subscriberCount)
    obj.addProperty("videoCount", this.videoCount)
    obj.addProperty("contentType", this.contentType)
    obj.addProperty("isSubscribed", this.isSubscribed)
    obj.add("actions", array)
    return obj
  }
}
