/*
 * Reads actions.updateSubscribeButtonAction.subscribed from the raw response and returns it as a
 * JSON boolean, with false passed to NumberParser as the fallback. Paging is not supported: every
 * parseNextPage call returns error -460100 with "no more".
 */
package com.ixvonex.extractor.dex.channel.subscribe

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class SubscribeParser : ResponseHandler() {
    override suspend fun parseResponse(json: JsonObject, jsonStr: String): JsonObject {
        // JSONObject throws on a body that is not a JSON object, and nothing in this method
        // catches it.
        val subscribed = JsonPathReader.getValue("actions.updateSubscribeButtonAction.subscribed", JSONObject(jsonStr))
        return ResponseBuilder.buildResponse(JsonPrimitive(NumberParser.parseBoolean(subscribed, false)))
    }

    override suspend fun handleError(code: Int, message: String, extra: String): JsonObject {
        return ResponseBuilder.buildError(code, message, extra)
    }

    override suspend fun parseNextPage(json: JsonObject, jsonStr: String): JsonObject {
        return handleError(-460100, "no more", "")
    }
}
