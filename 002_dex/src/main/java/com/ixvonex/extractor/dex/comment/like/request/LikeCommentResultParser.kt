/*
 * Turns the reply to a like action into a Boolean result. parseResponse scans actionResults for a
 * status, and the other two overrides report failure with a false payload.
 */
package com.ixvonex.extractor.dex.comment.like.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class LikeCommentResultParser : ResponseHandler() {

    override suspend fun parseResponse(info: JsonObject, json: String): JsonObject {
        // If actionResults is missing, status stays empty and the result is false.
        val actionResults = JSONObject(json).optJSONArray("actionResults")
        // The first non-empty status among the action results decides the outcome
        var status = ""
        actionResults?.also {
            for (i in 0 until it.length()) {
                val item = it.getJSONObject(i)
                // Each item overwrites status, so when no item has a non-empty status the loop
                // ends with an empty one.
                status = item.optString("status")
                if (!TextUtils.isEmpty(status)) {
                    break
                }
            }
        }
        // The reply is always wrapped as success, with true only for an exact STATUS_SUCCEEDED
        // match.
        return ResponseBuilder.success(JsonPrimitive("STATUS_SUCCEEDED" == status))
    }

    /**
     * No further page exists, so this always takes the error path.
     */
    override suspend fun parseNextPage(info: JsonObject, json: String): JsonObject? {
        return handleError(-510100, "no more", "")
    }

    override suspend fun handleError(code: Int, msg: String, origin: String): JsonObject? {
        return ResponseBuilder.error(code, msg, origin, JsonPrimitive(false))
    }
}
