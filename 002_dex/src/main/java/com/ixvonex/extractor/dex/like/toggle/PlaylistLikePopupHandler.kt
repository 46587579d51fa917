/*
 * Turns the response to a playlist like toggle into a boolean success result. It reads the popup
 * type from the raw JSON text and combines it with the playlist's isLike flag. Both next-page
 * requests and error paths return a failure whose payload is false.
 */
package com.ixvonex.extractor.dex.like.toggle

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class PlaylistLikePopupHandler : ResponseHandler() {

    /**
     * The result is true exactly when "TOAST" is the popup type or isLike is true, but not both.
     * For example, a TOAST popup with isLike true gives false, and no popup with isLike true gives
     * true.
     */
    override suspend fun parseResponse(response: JsonObject, json: String): JsonObject? {
        val popupType =
            JsonPathReader.getString("actions.openPopupAction.popupType", JSONObject(json))
        // The "playlist" object is read from the parsed Gson response, not the raw string, and
        // false is passed as the fallback for isLike.
        val isLike =
            JsonUtils.getBoolean(JsonUtils.getJsonObject(response, "playlist"), "isLike", false)

        // isLike is inverted when the response shows a TOAST popup
        return ResponseBuilder.success(
            JsonPrimitive(
                "TOAST" != popupType && isLike || "TOAST" == popupType && !isLike
            )
        )
    }

    override suspend fun parseNextPage(response: JsonObject, json: String): JsonObject? {
        // A single toggle has no further pages, so paging always ends with this fixed error code
        // and the "no more" message.
        return handleError(-550100, "no more", "")
    }

    override suspend fun handleError(code: Int, message: String, json: String): JsonObject? {
        return ResponseBuilder.failure(code, message, json, JsonPrimitive(false))
    }
}
