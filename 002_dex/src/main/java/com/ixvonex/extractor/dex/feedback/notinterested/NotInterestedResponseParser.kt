/*
 * Reads whether the service processed the feedback. The result is the first entry's isProcessed
 * flag, and any missing piece or error gives false.
 */
package com.ixvonex.extractor.dex.feedback.notinterested

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class NotInterestedResponseParser : ResponseHandler() {
    override suspend fun parseResponse(
        param: JsonObject,
        responseBody: String
    ): JsonObject? {
        val response = JSONObject(responseBody)
        val array = response.optJSONArray("feedbackResponses")
        // Only the first feedback response is checked, and a missing array, entry or flag yields
        // false.
        val result = array?.optJSONObject(0)?.optBoolean("isProcessed") ?: false
        return ResponseBuilder.buildResponse(JsonPrimitive(result))
    }

    /**
     * Feedback has no paging, so a next-page request returns error -560100 with "no more".
     */
    override suspend fun parseNextPage(
        param: JsonObject,
        responseBody: String
    ): JsonObject? = handleError(-560100, "no more", "")

    override suspend fun handleError(errorCode: Int, message: String, fullDetail: String) =
        ResponseBuilder.buildErrorResponse(errorCode, message, fullDetail, JsonPrimitive(false))
}
