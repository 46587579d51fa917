/*
 * Turns a like-change response into a boolean success result. The result is true only when the
 * popup type is exactly "TOAST". Unlike the toggle handler, it does not consult the playlist's
 * isLike flag. Paging and errors both return a failure with false.
 */
package com.ixvonex.extractor.dex.playlist.likechange.handler

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class PlaylistLikeChangePopupHandler : ResponseHandler() {

    override suspend fun parseResponse(response: JsonObject, json: String): JsonObject? {
        // The raw string is parsed again with org.json so the dotted path can be read. A missing
        // path gives a value that is not "TOAST".
        val popupType =
            JsonPathReader.getString("actions.openPopupAction.popupType", JSONObject(json))
        // The comparison puts the literal first, so a null popupType simply yields false.
        return ResponseBuilder.success(JsonPrimitive("TOAST" == popupType))
    }

    override suspend fun parseNextPage(response: JsonObject, json: String): JsonObject? {
        return handleError(-550100, "no more", "")
    }

    /**
     * Every error keeps the caller's code, message and JSON, and attaches false as the payload.
     */
    override suspend fun handleError(code: Int, message: String, json: String): JsonObject? {
        return ResponseBuilder.failure(code, message, json, JsonPrimitive(false))
    }
}
