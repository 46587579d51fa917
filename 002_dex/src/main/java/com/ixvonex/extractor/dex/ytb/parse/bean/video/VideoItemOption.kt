/*
 * Holds one menu option of a video as four strings and carries it to and from a flat JsonObject
 * with the same four keys, so an option written by convertToJson reads back with the same values.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IVideoItemOption
import com.ixvonex.extractor.dex.core.util.JsonUtils

/** An entry of a video's menu (WATCH_LATER, PLAYLIST_ADD, NOT_INTERESTED, REMOVE, ...). */
class VideoItemOption : IVideoItemOption {
    override var type: String = ""
    override var url: String = ""
    override var trackingParams: String = ""
    override var endPoint: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("type", type)
        addProperty("url", url)
        addProperty("trackingParams", trackingParams)
        addProperty("endPoint", endPoint)
    }

    companion object {
        /** Null for null content or an option without a type. */
        fun convertFromJson(content: JsonObject?): VideoItemOption? {
            content ?: return null
            // JsonUtils.getString gives an empty string for a member that is missing, null or not
            // a primitive, so every field ends up non-null; an option whose type comes out empty
            // is then dropped by takeIf, and the result is null.
            return VideoItemOption().apply {
                type = JsonUtils.getString(content, "type")
                url = JsonUtils.getString(content, "url")
                trackingParams = JsonUtils.getString(content, "trackingParams")
                endPoint = JsonUtils.getString(content, "endPoint")
            }.takeIf { it.type.isNotEmpty() }
        }
    }
}
