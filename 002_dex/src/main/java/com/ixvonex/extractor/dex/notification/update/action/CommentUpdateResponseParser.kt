/*
 * Turns raw comment-update response text into a built response or an error. It finds
 * updateCommentAction, requires that object's action status to be STATUS_SUCCEEDED, then parses
 * the embedded comment renderer together with the request's videoUrl. Next-page requests always
 * return error -310100.
 */
package com.ixvonex.extractor.dex.notification.update.action

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class CommentUpdateResponseParser : ResponseHandler() {

    override suspend fun parseResponse(inputParam: JsonObject, response: String): JsonObject? {
        val jObj = JSONObject(response)
        val action = "actionResult.status"
        val addAction = "actions.updateCommentAction"
        // run is inline, so each return inside it exits parseResponse itself; the block only
        // scopes the locals.
        kotlin.run {
            val commentAction = JsonPathReader.readPath(addAction, jObj)
            if (TextUtils.isEmpty(commentAction)) {
                // An absent or empty action returns code -310000, with the whole response text as
                // the body.
                return handleError(-310000, "updateCommentAction is empty", jObj.toString())
            }
            val result = JSONObject(commentAction)
            val status = JsonPathReader.readPath(action, result)
            // The status comes from the nested action object. Any other value is passed through as
            // the error message.
            if ("STATUS_SUCCEEDED" != status) {
                return handleError(-310000, status, jObj.toString())
            }
            val targetPath = "contents.commentRenderer"
            val targetObj = JsonPathReader.readPath(targetPath, result)
            // videoUrl comes from the request params, not from the response, and is passed along
            // with the renderer to build the item.
            val item = VideoItemParser.parseItem(targetObj, JsonUtils.getString(inputParam, "videoUrl"))
            return ResponseBuilder.buildResponse(item.convertToJson())
        }

    }

    override suspend fun parseNextPage(inputParam: JsonObject, response: String): JsonObject? {
        return handleError(-310100, "no more", "")
    }

    override suspend fun handleError(code: Int, message: String, body: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, body)
    }
}
