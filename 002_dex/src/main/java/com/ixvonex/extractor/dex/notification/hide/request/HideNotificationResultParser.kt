/*
 * Turns the raw hide reply into the shared response shape. The success field decides the boolean
 * payload, paging is refused, and every error response carries false.
 */
package com.ixvonex.extractor.dex.notification.hide.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class HideNotificationResultParser : ResponseHandler() {
    override suspend fun parseResponse(
        requestJson: JsonObject,
        response: String
    ): JsonObject {
        // The reply is parsed with org.json, and success is read as a string and converted by
        // NumberParser, with false as the fallback.
        val success =
            response.let { JSONObject(it) }.let { JsonPathReader.readString("success", it) }
        return ResponseBuilder.createSuccess(JsonPrimitive(NumberParser.parseBoolean(success, false)))
    }

    // A hide request has no further pages
    override suspend fun parseNextPage(requestJson: JsonObject, result: String): JsonObject {
        // Code -380100 with "no more" goes through handleError, so the payload is false.
        return handleError(-380100, "no more", "")
    }

    override suspend fun handleError(errorCode: Int, msg: String, stub: String): JsonObject {
        return ResponseBuilder.create(errorCode, msg, stub, JsonPrimitive(false))
    }
}
