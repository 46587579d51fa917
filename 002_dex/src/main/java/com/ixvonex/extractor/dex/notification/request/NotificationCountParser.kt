/*
 * Turns an unseen-notification-count response body into a result. The body is parsed with
 * org.json, the count is read by a dotted path, converted to an int and wrapped in a success
 * result. Next-page calls and errors both give error results carrying 0.
 */
package com.ixvonex.extractor.dex.notification.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class NotificationCountParser : ResponseHandler() {
    override suspend fun parseResponse(
        json: JsonObject,
        responseBody: String
    ): JsonObject? {
        // The org.json constructor throws JSONException when the body is not a JSON object.
        val jsonObject = JSONObject(responseBody)
        // The path steps through actions, then updateNotificationsUnseenCountAction, then
        // unseenCount.
        val unseenCount = JsonPathReader.readString(
            "actions.updateNotificationsUnseenCountAction.unseenCount",
            jsonObject
        )
        // The second argument, 0, is the fallback value given to NumberParser.toInt.
        val element = JsonPrimitive(
            NumberParser.toInt(unseenCount, 0)
        )
        return ResponseBuilder.success(element)
    }

    /**
     * This query has no paging, so every next-page call becomes error -400100 through handleError.
     */
    override suspend fun parseNextPage(
        json: JsonObject,
        responseBody: String
    ): JsonObject? = handleError(-400100, "no more", "")

    override suspend fun handleError(
        code: Int,
        message: String,
        detail: String
    ): JsonObject? = ResponseBuilder.error(code, message, detail, JsonPrimitive(0))

}
