package com.ixvonex.extractor.dex.ytb.comments.create

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reads the answer to a new comment (createCommentAction) or a new reply
 * (createCommentReplyAction): the comment as the site now shows it. A missing action is error
 * -290000, a status other than STATUS_SUCCEEDED the same code with the status as message.
 */
class CreateCommentParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val root = JSONObject(response)
        val action = JsonPathReader.getObject("actions.createCommentAction", root)
            ?: JsonPathReader.getObject("actions.createCommentReplyAction", root)
            ?: return handleError(-290000, "createCommentAction is empty", response)
        val status = JsonPathReader.getValue("actionResult.status", action)
        if ("STATUS_SUCCEEDED" != status) return handleError(-290000, status, response)
        val renderer = JsonPathReader.getValue("contents.commentThreadRenderer.comment.commentRenderer", action)
            .ifEmpty { JsonPathReader.getValue("contents.commentRenderer", action) }
        val item = VideoItemParser.parseItem(renderer, JsonUtils.getString(requestParam, "videoUrl"))
        return ResponseBuilder.buildResponse(item.convertToJson())
    }

    /** A new comment is a single item: -290100 "no more". */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-290100, "no more", "")

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject? =
        ResponseBuilder.buildError(code, msg, response)
}
