/*
 * Produces a success response no matter what it is given. Page parsing, next-page parsing and
 * error handling each wrap JsonPrimitive(true) with ResponseBuilder. None of them reads the
 * source, request parameter, code or message.
 */
package com.ixvonex.extractor.dex.addtohistory.api

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler

internal class AddToHistoryDefaultHandler : ResponseHandler() {

    override suspend fun parseResponse(
        source: JsonObject,
        requestParam: String
    ): JsonObject {
        return ResponseBuilder.build(JsonPrimitive(true))
    }

    override suspend fun parseNextPage(
        source: JsonObject,
        requestParam: String
    ): JsonObject {
        return ResponseBuilder.build(JsonPrimitive(true))
    }

    /**
     * Errors are turned into success as well, so callers see true here too.
     */
    override suspend fun handleError(code: Int, errorMsg: String, requestBody: String): JsonObject {
        return ResponseBuilder.build(JsonPrimitive(true))
    }
}
