/*
 * Holds a default sort title and its list of sort options, mapping "defaultSortTitle" and
 * "sortList" to and from a Gson JsonObject.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.channel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.channel.IChannelSortInfo
import com.ixvonex.extractor.dex.core.util.JsonUtils

class ChannelSortInfo : IChannelSortInfo {
  var title: String = ""
  var item: List<ChannelTabInfo> = mutableListOf()

  companion object {
    fun convertFromJson(content: JsonObject?): ChannelSortInfo? {
      content ?: return null
      return ChannelSortInfo().also {
        it.title = JsonUtils.getString(content, "defaultSortTitle")
        // A missing array gives an empty list, and null results from ChannelTabInfo are dropped.
        // An element that is not an object makes asJsonObject throw.
        it.item = JsonUtils.getArray(content, "sortList")?.mapNotNull {
          ChannelTabInfo.convertFromJson(it.asJsonObject)
        } ?: emptyList()
      }
    }

  }


  fun convertToJson(): JsonObject {
    val obj = JsonObject()
    obj.addProperty("defaultSortTitle", this.title)
    val array: JsonArray = JsonArray()
    this.item.forEach {
      array.add(it.convertToJson())
    }
    obj.add("sortList", array)
    return obj
  }

}
