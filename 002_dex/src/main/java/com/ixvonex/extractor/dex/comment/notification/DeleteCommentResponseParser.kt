/*
 * Turns the delete-comment response into a Boolean result. The actions are scanned in order and
 * the first non-empty removeCommentAction.actionResult.status is taken. Success is reported only
 * when that status equals STATUS_SUCCEEDED. Errors and next-page requests both go through
 * handleError, which attaches false as the data.
 */
package com.ixvonex.extractor.dex.comment.notification

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class DeleteCommentResponseParser : ResponseHandler() {

    override suspend fun parseResponse(
        requestParam: JsonObject,
        response: String
    ): JsonObject? {
        // A response that is not valid JSON makes this constructor throw JSONException.
        val jsonObject = JSONObject(response)
        val actions = jsonObject.optJSONArray("actions")
        var status = ""
        // A missing actions array, or no action with a status, leaves status empty, so the result
        // is a success carrying false, not an error.
        if (actions != null) {
            for (index in 0 until actions.length()) {
                val action = actions.getJSONObject(index)
                val updateStatus = JsonPathReader.readString("removeCommentAction.actionResult.status", action)
                if (!TextUtils.isEmpty(updateStatus)) {
                    status = updateStatus
                    break
                }
            }
        }
        val isSuccess = "STATUS_SUCCEEDED" == status
        return ResponseBuilder.success(JsonPrimitive(isSuccess))
    }

    override suspend fun handleError(
        code: Int,
        tip: String,
        response: String
    ): JsonObject? {
        val json =
            ResponseBuilder.error(code, tip, response, JsonPrimitive(false))
        return json
    }

    override suspend fun parseNextPage(
        requestParam: JsonObject,
        nextPage: String
    ): JsonObject? {
        // A next-page call always returns an error with code -360100 and an empty response.
        return handleError(
            -360100,
            "no more",
            ""
        )
    }
}
