/*
 * Parses the playlist-creation response body with org.json and reports success as a boolean: true
 * only when a non-empty playlistId is read. Paging is not supported, and error results carry
 * false.
 */
package com.ixvonex.extractor.dex.playlist.add

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class CreatePlaylistParser : ResponseHandler() {
    override suspend fun parseResponse(
        json: JsonObject,
        responseBody: String
    ): JsonObject? {
        val jsonObject = JSONObject(responseBody)
        val playlistId = JsonPathReader.readString(
            "playlistId",
            jsonObject
        )
        // TextUtils.isEmpty is true for both null and "", so either case gives false.
        val element = JsonPrimitive(
            !TextUtils.isEmpty(playlistId)
        )
        return ResponseBuilder.success(element)
    }

    /**
     * Every next-page call becomes error -530100 via handleError.
     */
    override suspend fun parseNextPage(
        json: JsonObject,
        responseBody: String
    ): JsonObject? = handleError(-530100, "no more", "")

    override suspend fun handleError(
        code: Int,
        message: String,
        detail: String
    ): JsonObject? = ResponseBuilder.error(code, message, detail, JsonPrimitive(false))

}
