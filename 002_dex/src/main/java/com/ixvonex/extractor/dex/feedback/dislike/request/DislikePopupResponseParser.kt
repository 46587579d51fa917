/*
 * Turns the raw body of a dislike call into a boolean result. The result is true only when the
 * reply asks to open a popup of type TOAST. Paging and errors resolve to false.
 */
package com.ixvonex.extractor.dex.feedback.dislike.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class DislikePopupResponseParser: ResponseHandler() {
    override suspend fun parseResponse(param: JsonObject, responseBody: String): JsonObject? {
        // A body that is not a JSON object makes this constructor throw JSONException.
        val response = JSONObject(responseBody)
        val popupType = JsonPathReader.readString("actions.openPopupAction.popupType", response)
        // The literal is compared first, so a missing popup type simply yields false.
        return ResponseBuilder.buildResponse(JsonPrimitive("TOAST" == popupType))
    }

    /**
     * There is no second page, so asking for one yields error -480100 with "no more".
     */
    override suspend fun parseNextPage(param: JsonObject, responseBody: String): JsonObject? =
        handleError(-480100, "no more", "")

    override suspend fun handleError(errorCode: Int, message: String, fullDetail: String): JsonObject? =
        ResponseBuilder.buildErrorResponse(errorCode, message, fullDetail, JsonPrimitive(false))
}
