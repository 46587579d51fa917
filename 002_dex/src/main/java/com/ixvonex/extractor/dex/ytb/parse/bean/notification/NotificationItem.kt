/*
 * Maps a notification entry to and from a Gson JsonObject whose "actions" array carries both fixed
 * link data and per-item menu options. convertToJson turns the record link and the linked-comment
 * link into "RECORD" and "LINKED_COMMENT" actions, each with a "params" string holding url,
 * clickTrackingParams and endpoint, then appends the JSON of every option. convertFromJson walks
 * the actions, routes those two types back into the item's fields, and builds a
 * NotificationItemOption from any other type. Plain fields are stored under their own keys, except
 * isRead, which is stored as "haveRead".
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItem
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.getArray
import com.ixvonex.extractor.dex.core.util.getBoolean
import com.ixvonex.extractor.dex.core.util.getString

class NotificationItem : INotificationItem {

    override var isRead: Boolean = false
    /**
     * This is only a default, because convertFromJson always overwrites it with the value of the
     * "type" key.
     */
    override var type: String = "video"

    override var avatar: String = ""
    override var sentTime: String = ""

    override var videoId: String = ""
    override var videoUrl: String = ""

    override var recordUrl: String = ""
    override var clickTrackingParams: String = ""
    override var recordEndpoint: String = ""

    override var linkedCommentUrl: String = ""
    override var linkedCommentTrackingParams: String = ""
    override var linkedCommentId: String = ""

    override var optionList: List<NotificationItemOption> = mutableListOf()
    override var id: String = ""
    override var url: String = ""
    override var image: String = ""
    override var title: String = ""
    override var desc: String = ""
    override var contentType: String = ""

    /**
     * Actions are added in a fixed order: RECORD first, LINKED_COMMENT second, then the options in
     * list order. The finished array is attached to the result under "actions".
     */
    fun convertToJson(): JsonObject = JsonArray().let { array ->
        JsonObject().apply {
            addProperty("type", "RECORD")
            JsonObject().apply {
                addProperty("url", recordUrl)
                addProperty("clickTrackingParams", clickTrackingParams)
                addProperty("endpoint", recordEndpoint)
            }.also {
                // params is stored as the nested object rendered to a JSON string rather than as a
                // nested object. A reader must therefore parse it again, as convertFromJson does
                // through EndpointParser.parseEndpoint.
                addProperty("params", it.toString())
            }
        }.also { array.add(it) }

        JsonObject().apply {
            addProperty("type", "LINKED_COMMENT")
            JsonObject().apply {
                addProperty("url", linkedCommentUrl)
                addProperty("clickTrackingParams", linkedCommentTrackingParams)
                addProperty("endpoint", linkedCommentId)
            }.also {
                addProperty("params", it.toString())
            }
        }.also { array.add(it) }

        // Each option writes its endpoint in the form convertFromJson reads back.
        for (option in optionList) {
            array.add(option.convertToJson())
        }
        JsonObject().apply {
            addProperty("type", type)
            addProperty("avatar", avatar)
            addProperty("sentTime", sentTime)
            // The JSON key is "haveRead", and convertFromJson reads it back into isRead.
            addProperty("haveRead", isRead)

            addProperty("videoId", videoId)
            addProperty("videoUrl", videoUrl)

            add("actions", array)

            addProperty("id", id)
            addProperty("url", url)
            addProperty("image", image)
            addProperty("title", title)
            addProperty("desc", desc)
            addProperty("contentType", contentType)
        }
    }

    companion object {

        fun convertFromJson(content: JsonObject?): NotificationItem? {
            if (content == null) {
                return null
            }

            val item = NotificationItem()

            val optionList = mutableListOf<NotificationItemOption>()
            // Options are collected into a local list and assigned after the loop, so their order
            // follows the array. A null from getArray leaves the list empty.
            content.getArray("actions")?.forEach {
                // Elements that are not JSON objects are skipped, and return@forEach moves on to
                // the next element rather than leaving convertFromJson.
                if (it !is JsonObject) return@forEach
                val type: String = it.getString("type")
                val name: String = it.getString("title")
                val params: String = it.getString("params")
                val paramsObj = EndpointParser.parseEndpoint(params)
                val url: String = paramsObj.getString("url")
                val endpoint: String = paramsObj.getString("endpoint")
                val clickTrackingParams: String = paramsObj.getString("clickTrackingParams")
                // If several RECORD or LINKED_COMMENT actions appear, the values of the last one
                // overwrite those of earlier ones.
                when (type) {
                    "RECORD" -> {
                        item.recordUrl = url
                        item.clickTrackingParams = clickTrackingParams
                        item.recordEndpoint = endpoint
                    }
                    "LINKED_COMMENT" -> {
                        item.linkedCommentUrl = url
                        item.linkedCommentTrackingParams = clickTrackingParams
                        item.linkedCommentId = endpoint
                    }
                    else -> {
                        // For option types, the endpoint value is itself a serialized object, so
                        // it is parsed a second time to reach the opt-out and request fields.
                        val endpointObj: JsonObject = EndpointParser.parseEndpoint(endpoint)
                        val serializedOptOut: String = endpointObj.getString("serializedOptOut")
                        // VISIBILITY_OFF takes its request from serializedInteractionsRequest, and
                        // every other option type reads serializedRecordInteractionsRequest.
                        val serializedRequest: String =
                            if ("VISIBILITY_OFF" == type) {
                                endpointObj.getString("serializedInteractionsRequest")
                            } else {
                                endpointObj.getString("serializedRecordInteractionsRequest")
                            }
                        NotificationItemOption().apply {
                            iconType = type
                            title = name
                            optionUrl = url
                            this.clickTrackingParams = clickTrackingParams
                            // endpoint holds only the extracted request string, not the whole
                            // endpoint value that was parsed above.
                            this.endpoint = serializedRequest
                            this.serializedOptOut = serializedOptOut
                        }.also {
                            optionList.add(it)
                        }
                    }
                }
            }

            item.type = content.getString("type")
            item.avatar = content.getString("avatar")
            item.sentTime = content.getString("sentTime")
            item.isRead = content.getBoolean("haveRead")

            item.videoId = content.getString("videoId")
            item.videoUrl = content.getString("videoUrl")

            item.optionList = optionList

            item.id = content.getString("id")
            item.url = content.getString("url")
            item.image = content.getString("image")
            item.title = content.getString("title")
            item.desc = content.getString("desc")
            item.contentType = content.getString("contentType")
            return item
        }
    }
}
