/*
 * Turns a raw record-notification reply into a wrapped boolean: the "success" field is read as a
 * string and parsed, with false as the default. Paging is not supported, so a next-page request
 * returns error -390100. Errors carry false as their value.
 */
package com.ixvonex.extractor.dex.core.feature.notification.record.parse

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 *
 * RecordNotification Parsing JSON Response
 */
class RecordNotificationResponseParser : ResponseHandler() {

    override suspend fun parseResponse(json: JsonObject, jsonValue: String): JsonObject? {
        // jsonValue must be valid JSON object text, because the JSONObject constructor throws
        // otherwise. The json argument is not read here.
        val jObjAction = JSONObject(jsonValue)
        val success = JsonPathReader.readString("success", jObjAction)
        return ResponseBuilder.wrapSuccess(JsonPrimitive(NumberParser.parseBoolean(success, false)))
    }

    override suspend fun parseNextPage(json: JsonObject, jsonValue: String): JsonObject? {
        return handleError(-390100, "no more", "")
    }

    override suspend fun handleError(errorCode: Int, content: String, response: String): JsonObject? {
        return ResponseBuilder.buildError(
            errorCode,
            content,
            response,
            JsonPrimitive(false)
        )
    }

}
