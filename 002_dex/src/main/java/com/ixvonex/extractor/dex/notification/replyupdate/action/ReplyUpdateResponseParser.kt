/*
 * Turns raw reply-update response text into a built response or an error. It finds the
 * updateCommentReplyAction object, checks that object's action status, then parses the embedded
 * comment renderer together with the request's videoUrl. Paging is not supported, so any next-page
 * call returns an error.
 */
package com.ixvonex.extractor.dex.notification.replyupdate.action

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

class ReplyUpdateResponseParser : ResponseHandler() {
    override suspend fun parseResponse(inputParam: JsonObject, response: String): JsonObject? {


        // org.json throws JSONException here if the body is not JSON object text, so no error
        // response is built for that case.
        val jObj = JSONObject(response)
        val action = "actionResult.status"
        val addAction = "actions.updateCommentReplyAction"
        val commentReplyAction = JsonPathReader.readPath(addAction, jObj)
        // An absent or empty action returns code -320000, with the whole response text attached as
        // the body.
        if (TextUtils.isEmpty(commentReplyAction)) {
            return handleError(-320000, "updateCommentReplyAction is empty", jObj.toString())
        }
        val result = JSONObject(commentReplyAction)
        // The status is read from the nested action object, not from the top level. Any value
        // other than STATUS_SUCCEEDED becomes the error message, with the same code -320000.
        val status = JsonPathReader.readPath(action, result)
        if ("STATUS_SUCCEEDED" != status) {
            return handleError(-320000, status, jObj.toString())
        }
        val targetPath = "contents.commentRenderer"
        val targetObj = JsonPathReader.readPath(targetPath, result)
        val item = VideoItemParser.parseItem(targetObj, JsonUtils.getString(inputParam, "videoUrl"))
        return ResponseBuilder.buildResponse(item.convertToJson())
    }

    /**
     * There is never a further page, so this always returns code -320100 with an empty body.
     */
    override suspend fun parseNextPage(inputParam: JsonObject, response: String): JsonObject? {
        return handleError(-320100, "no more", "")
    }

    override suspend fun handleError(code: Int, message: String, body: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, body)
    }


}
