/*
 * Turns the raw delete-reply response into a single Boolean. parseResponse finds the first action
 * that carries a remove status and reports true only when that status equals STATUS_SUCCEEDED,
 * while next-page and error paths always yield false.
 */
package com.ixvonex.extractor.dex.comment.action

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader as HotFixStringUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class CommentReplyDeleteResponseParser : ResponseHandler() {
    override suspend fun parseResponse(request: JsonObject, response: String): JsonObject? {
        val actions = JSONObject(response).optJSONArray("actions")

        var status = ""
        if (actions != null) {
            // The first non-empty status wins: actions holding one unrelated entry and then
            // STATUS_FAILED give false. A missing actions array leaves status empty, which is also
            // false.
            for (i in 0 until actions.length()) {
                val itemStatus =
                    HotFixStringUtils.read("removeCommentAction.actionResult.status", actions.getJSONObject(i))
                if (!TextUtils.isEmpty(itemStatus)) {
                    status = itemStatus
                    break
                }
            }
        }

        return ResponseBuilder.ofJson(JsonPrimitive(status == "STATUS_SUCCEEDED"))
    }

    override suspend fun parseNextPage(request: JsonObject, response: String): JsonObject? {
        // A delete has no further pages, so any next-page call ends in this error with a false
        // payload.
        return handleError(-500100, "no more", "")
    }


    override suspend fun handleError(
        code: Int,
        message: String,
        data: String,
    ): JsonObject? {
        return ResponseBuilder.buildError(code, message, data, JsonPrimitive(false))
    }
}
