/*
 * Holds a titled shelf of mixed items and converts it to and from a Gson JsonObject. Each entry of
 * "itemList" is dispatched on its "contentType" to ChannelItem, PlaylistItem or VideoItem.
 * convertToJson writes items back through the same three converters. Only title, subTitle,
 * infoType and itemList are read and written by these two methods.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.channel.IChannelShelfInfo
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class ChannelShelfInfo : IChannelShelfInfo {
  var title: String = ""
  var subTitle: String = ""
  var infoType: String = ""
  var actionType: String = ""
  var clickTrackingParams: String = ""
  var url: String = ""
  var apiUrl: String = ""
  var browseId: String = ""
  var itemList: List<IBaseItem> = mutableListOf()

  companion object {
    // Returns null for null input. Entries that are not objects, or whose contentType is none of
    // the three known values, are dropped. If a converter returns null, the whole call throws
    // NullPointerException instead of skipping that item.
    fun convertFromJson(content: JsonObject?): ChannelShelfInfo? {
      content ?: return null
      val itemList = mutableListOf<IBaseItem>()
      JsonUtils.getArray(content, "itemList")?.filter {
        it is JsonObject
      }?.forEach {
        it as JsonObject
        when (JsonUtils.getString(it.asJsonObject, "contentType")) {
          "channelItem" -> itemList.add(ChannelItem.convertFromJson(it.asJsonObject) ?: throw NullPointerException())
          "playlistItem" -> itemList.add(PlaylistItem.convertFromJson(it.asJsonObject) ?: throw NullPointerException())
          "videoItem" -> itemList.add(VideoItem.convertFromJson(it.asJsonObject) ?: throw NullPointerException())
        }
      }
      return ChannelShelfInfo().also {
        it.title = JsonUtils.getString(content, "title")
        it.subTitle = JsonUtils.getString(content, "subTitle")
        it.infoType = JsonUtils.getString(content, "infoType")
        it.itemList = itemList
      }
    }

  }

  fun convertToJson(): JsonObject {
    val array: JsonArray = JsonArray()
    itemList.forEach {
      // The cast relies on contentType matching the item's class. An item marked "videoItem" that
      // is not a VideoItem throws ClassCastException, and items with unknown types are left out of
      // the array.
      when (it.contentType) {
        "channelItem" -> array.add((it as ChannelItem).convertToJson())
        "playlistItem" -> array.add((it as PlaylistItem).convertToJson())
        "videoItem" -> array.add((it as VideoItem).convertToJson())
      }
    }
    val obj = JsonObject()
    obj.addProperty("title", this.title)
    obj.addProperty("subTitle", this.subTitle)
    obj.addProperty("infoType", this.infoType)
    obj.add("itemList", array)
    return obj
  }

}
