package com.ixvonex.extractor.dex.mutation.historyclear

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reply handler for clearing the watch history: a success when the site processed the feedback
 * token (error -570000 otherwise); like the edit and remove mutations it returns an option.
 */
class HistoryClearResponseParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val processed = JsonPathReader.getValue("feedbackResponses.isProcessed", JSONObject(response))
        if (processed != "true") return handleError(-570000, "feedback not processed", response)
        return ResponseBuilder.buildSuccess(HistoryOption().apply { type = "DELETE" }.convertToJson())
    }

    /** One page only: error -570100 "no more". */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-570100, "no more", "")

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject? =
        ResponseBuilder.buildError(code, msg, response)
}
