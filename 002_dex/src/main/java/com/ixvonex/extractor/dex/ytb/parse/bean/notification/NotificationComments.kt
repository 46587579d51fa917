/*
 * Holds a notification's header text, header thumbnail, video id and comment list, and converts
 * them to and from a Gson JsonObject. convertToJson writes each field under its own key and nests
 * each CommentItem's own JSON in a "commentList" array, and convertFromJson reads the same keys
 * back.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.dex.core.util.getArray
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

class NotificationComments : INotificationComments {

    override var headerText: String = ""
    override var headerThumbnail: String = ""
    override var videoId: String = ""

    override var commentList: List<CommentItem> = mutableListOf()

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("headerText", headerText)
        addProperty("headerThumbnail", headerThumbnail)
        addProperty("videoId", videoId)
        add("commentList", JsonArray().apply { commentList.forEach { add(it.convertToJson()) } })
    }

    companion object {

        fun convertFromJson(content: JsonObject?): NotificationComments? {
            if (content == null) {
                return null
            }
            return NotificationComments().apply {
                headerText = content.getString("headerText")
                headerThumbnail = content.getString("headerThumbnail")
                videoId = content.getString("videoId")

                // A null from getArray gives an empty list. Each array element must be a JSON
                // object for asJsonObject, and entries for which CommentItem.convertFromJson
                // returns null are dropped, so the list can be shorter than the array.
                commentList = content.getArray("commentList")
                    ?.mapNotNull {
                        CommentItem.convertFromJson(it.asJsonObject)
                    }
                    ?.toMutableList()
                    ?: mutableListOf()
            }
        }
    }
}
