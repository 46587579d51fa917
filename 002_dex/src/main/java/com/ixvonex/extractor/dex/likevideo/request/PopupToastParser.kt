/*
 * Turns a response into a Boolean result that is true only when the response opens a popup of type
 * "TOAST". Paging and errors both yield error responses with a false payload.
 */
package com.ixvonex.extractor.dex.likevideo.request

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reports success when the response asks to show a toast popup.
 */
class PopupToastParser : ResponseHandler() {

    override suspend fun parseResponse(info: JsonObject, response: String): JsonObject? {
        return JSONObject(response).run {
            val popupType = JsonPathReader.getVal("actions.openPopupAction.popupType", this)
            // Any other popupType still gives a success response, just with false as its payload.
            ResponseBuilder.success(JsonPrimitive("TOAST" == popupType))
        }
    }

    override suspend fun parseNextPage(info: JsonObject, response: String): JsonObject? {
        // Paging is not supported, so this always reports error -490100.
        return handleError(-490100, "no more", "")
    }

    override suspend fun handleError(code: Int, msg: String, exResErr: String): JsonObject? {
        return ResponseBuilder.error(code, msg, exResErr, JsonPrimitive(false))
    }
}
