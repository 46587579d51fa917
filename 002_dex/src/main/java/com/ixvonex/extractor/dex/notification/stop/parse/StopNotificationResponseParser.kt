/*
 * Reads a stop-notification reply and turns its opt-out action into a NotificationItemOption. It
 * finds the service endpoint on the popup's action button and fails with -280000 if that endpoint
 * is missing or empty. Otherwise it reads the API URL, the tracking params, the serialized opt-out
 * and the record-interactions request from the endpoint. Icon type and title come from the json
 * argument, not from the reply. Next-page requests return -280100.
 */
package com.ixvonex.extractor.dex.notification.stop.parse

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 *
 * StopNotification Parsing JSON Response
 */
class StopNotificationResponseParser : ResponseHandler() {

    override suspend fun parseResponse(json: JsonObject, jsonValue: String): JsonObject? {
        val jsonObj = JSONObject(jsonValue)
        // The endpoint is read as text and parsed again below, so it must be a JSON object string.
        val serviceEndpoint = JsonPathReader.readString(
            "actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.serviceEndpoint",
            jsonObj
        )
        return if (TextUtils.isEmpty(serviceEndpoint)) {
            handleError(
                -280000,
                "serviceEndpoint is empty",
                jsonObj.toString()
            )
        } else {
            val jObjEndpoint = JSONObject(serviceEndpoint)
            val clickTrackingParams = JsonPathReader.readString("clickTrackingParams", jObjEndpoint)
            val apiUrl = JsonPathReader.readString(
                "commandMetadata.webCommandMetadata.apiUrl",
                jObjEndpoint
            )
            val serializedOptOut = JsonPathReader.readString(
                "notificationOptOutEndpoint.serializedOptOut",
                jObjEndpoint
            )

            // Stored as option.endpoint, which StopNotificationRequestHandler later sends back as
            // serializedRecordInteractionsRequest.
            val endpoint = JsonPathReader.readString(
                "notificationOptOutEndpoint.serializedRecordInteractionsRequest",
                jObjEndpoint
            )
            val option = NotificationItemOption()
            option.iconType = JsonUtils.getString(json, "iconType")
            option.title = JsonUtils.getString(json, "title")
            option.optionUrl = apiUrl
            option.clickTrackingParams = clickTrackingParams
            option.serializedOptOut = serializedOptOut
            option.endpoint = endpoint

            ResponseBuilder.wrapSuccess(option.convertToJson())
        }
    }

    override suspend fun parseNextPage(json: JsonObject, jsonValue: String): JsonObject? {
        return handleError(-280100, "no more", "")
    }

    /**
     * Unlike the record parser, this passes no fallback value to buildError.
     */
    override suspend fun handleError(errorCode: Int, content: String, response: String): JsonObject? {
        return ResponseBuilder.buildError(
            errorCode,
            content,
            response
        )
    }
}
