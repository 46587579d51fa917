package com.ixvonex.extractor.dex.ytb.parse.bean.guide

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IGuideInfo

/** The guide: the channels the user subscribed to, as its menu lists them. */
class GuideInfo : IGuideInfo {
    var channelList: List<GuideChannelItem> = emptyList()

    companion object {
        fun convertFromJson(content: JsonArray?): GuideInfo? {
            content ?: return null
            return GuideInfo().apply {
                channelList = content.filterIsInstance<JsonObject>().map { GuideChannelItem.convertFromJson(it) }
            }
        }
    }
}
