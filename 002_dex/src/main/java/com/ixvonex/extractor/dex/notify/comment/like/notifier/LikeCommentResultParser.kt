/*
 * Decides whether a like action succeeded from the reply's "actionResults". The first entry with a
 * non-empty status decides, and only "STATUS_SUCCEEDED" counts as success. Paging and error paths
 * return false.
 */
package com.ixvonex.extractor.dex.notify.comment.like.notifier

import android.text.TextUtils
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * @ClassName LikeCommentResultParser
 * @Description Reports whether the first non-empty action result status is a success
 */
class LikeCommentResultParser : ResponseHandler() {
    override suspend fun parseResponse(param: JsonObject, response: String): JsonObject {
        val actionResults = JSONObject(response).optJSONArray("actionResults")
        var status = ""
        actionResults?.apply {
            // The loop stops at the first non-empty status. A missing array or all-empty statuses
            // leave status as "" and give false. For example,
            // [{status:"STATUS_FAILED"},{status:"STATUS_SUCCEEDED"}] gives false.
            for (i in 0 until length()) {
                status = getJSONObject(i).optString("status")
                if (TextUtils.isEmpty(status).not()) break
            }
        }
        return ResponseBuilder.buildResult(
            JsonPrimitive("STATUS_SUCCEEDED" == status)
        )
    }

    /**
     * Paging is not supported: this always answers with error -320100 and "no more".
     */
    override suspend fun parseNextPage(param: JsonObject, response: String) = handleError(-320100, "no more", "")
    override suspend fun handleError(code: Int, message: String, response: String) = ResponseBuilder.buildError(
        code, message, response,
        JsonPrimitive(false)
    )
}
