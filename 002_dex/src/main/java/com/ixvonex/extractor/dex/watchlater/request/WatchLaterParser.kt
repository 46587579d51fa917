/*
 * Parses the response to a watch-later action. On a succeeded status it takes the command from the
 * popup's action button and returns its click tracking params, API URL and playlist edit endpoint,
 * packed as a JSON string under "params". Any other status becomes error -160000, which carries
 * the raw response.
 */
package com.ixvonex.extractor.dex.watchlater.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reads the playlist edit command offered by the popup of a successful response.
 */
class WatchLaterParser : ResponseHandler() {

    override suspend fun parseResponse(info: JsonObject, response: String): JsonObject? {
        return JSONObject(response).run {
            val status = JsonPathReader.getVal("status", this)
            if ("STATUS_SUCCEEDED" == status) {
                // Empty defaults mean a success without a command still returns a result, just
                // with blank fields.
                var clickTrackingParams = ""
                var apiUrl = ""
                var endpoint = ""
                val command = JsonPathReader.getVal("actions.openPopupAction.popup.notificationActionRenderer.actionButton.buttonRenderer.command", this)
                if (!TextUtils.isEmpty(command)) {
                    // Inside this run, this is the command object, so the paths below are relative
                    // to it.
                    JSONObject(command).run {
                        clickTrackingParams = JsonPathReader.getVal("clickTrackingParams", this)
                        apiUrl = JsonPathReader.getVal("commandMetadata.webCommandMetadata.apiUrl", this)
                        endpoint = JsonPathReader.getVal("playlistEditEndpoint", this)
                    }
                }
                ResponseBuilder.success(JsonObject().apply {
                    // isWatchLater is always false here.
                    addProperty("isWatchLater", false)
                    addProperty("params", JsonObject().apply {
                        addProperty("url", apiUrl)
                        addProperty("clickTrackingParams", clickTrackingParams)
                        addProperty("endpoint", endpoint)
                    }.toString())
                })
            } else {
                // Here toString() gives the whole response JSONObject's text, passed on as the
                // extra error detail.
                handleError(-160000, status, toString())
            }
        }
    }

    override suspend fun parseNextPage(info: JsonObject, response: String): JsonObject? {
        // Paging is not supported: this always returns error -160100.
        return handleError(-160100, "no more", "")
    }

    override suspend fun handleError(code: Int, msg: String, exResErr: String): JsonObject? {
        return ResponseBuilder.error(code, msg, exResErr)
    }
}
