/*
 * Converts one notification menu entry between its fields and a three-level JSON form.
 * convertToJson writes type and title, then nests url, tracking params and an inner endpoint
 * object as strings, so params and endpoint are JSON text inside JSON text. convertFromJson undoes
 * this with two EndpointParser.parseEndpoint calls, first on params and then on its endpoint.
 * requestKey picks the inner key from the icon type on both sides, so iconType decides where the
 * request is stored.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.notification

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils

/**
 * An entry of a notification's menu. As JSON it is an action like a notification's others:
 * `{type, title, params}` with params the text of `{url, clickTrackingParams, endpoint}`, and
 * endpoint the text of the opt-out and the serialized request (under the name its type uses).
 */
class NotificationItemOption : INotificationItemOption {
    override var iconType: String = ""
    override var title: String = ""
    override var optionUrl: String = ""
    override var clickTrackingParams: String = ""
    override var serializedOptOut: String = ""
    /**
     * Holds the serialized request itself. Its JSON key inside the inner endpoint object depends
     * on iconType.
     */
    override var endpoint: String = ""

    fun convertToJson(): JsonObject = JsonObject().apply {
        addProperty("type", iconType)
        addProperty("title", title)
        val endpointJson = JsonObject().apply {
            addProperty("serializedOptOut", serializedOptOut)
            addProperty(requestKey(iconType), endpoint)
        }
        addProperty("params", JsonObject().apply {
            addProperty("url", optionUrl)
            addProperty("clickTrackingParams", clickTrackingParams)
            addProperty("endpoint", endpointJson.toString())
        }.toString())
    }

    companion object {
        /**
         * Example: "VISIBILITY_OFF" maps to serializedInteractionsRequest, and any other type maps
         * to serializedRecordInteractionsRequest.
         */
        private fun requestKey(type: String) =
            if ("VISIBILITY_OFF" == type) "serializedInteractionsRequest" else "serializedRecordInteractionsRequest"

        fun convertFromJson(content: JsonObject?): NotificationItemOption? {
            content ?: return null
            val params = EndpointParser.parseEndpoint(JsonUtils.getString(content, "params"))
            val endpoint = EndpointParser.parseEndpoint(JsonUtils.getString(params, "endpoint"))
            return NotificationItemOption().apply {
                iconType = JsonUtils.getString(content, "type")
                title = JsonUtils.getString(content, "title")
                optionUrl = JsonUtils.getString(params, "url")
                clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
                serializedOptOut = JsonUtils.getString(endpoint, "serializedOptOut")
                // Must come after iconType is set, because requestKey reads it to find the key
                // that convertToJson chose.
                this.endpoint = JsonUtils.getString(endpoint, requestKey(iconType))
            }
        }
    }
}
