/*
 * Builds and runs the request that deletes a comment reply: execute hands the request to the
 * shared RequestHandler defaults, which call back into buildRequestBody, the parse hooks,
 * createProcessor and createResponse. The body carries the video URL and a serialized params
 * string. The work is handed to CommentReplyDeleteExtractor, and the outcome is read as a single
 * Boolean through BooleanParser.
 */
package com.ixvonex.extractor.dex.comment.action

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.dex.comment.replydelete.CommentReplyDeleteExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class CommentReplyDeleteRequest :
    RequestHandler<IRequestCommentReplyDeleteParam, Boolean> {
    /**
     * Returned as serviceName; it is set only here, so every instance reports the same service
     * name.
     */
    private var methodName = "video.deleteComment"

    override val serviceName: String get() = methodName

    override fun execute(requestParam: IRequestCommentReplyDeleteParam): IBaseResponse<Boolean> {
        return RequestHandler.RequestHandlerDefaults.requestData(this, requestParam)
    }

    override fun buildRequestBody(requestParam: IRequestCommentReplyDeleteParam): JsonObject {
        val requestJson = RequestHandler.RequestHandlerDefaults.buildRequestJson(this, requestParam)
        requestJson.addProperty("isRestrict", false)
        requestJson.addProperty("videoUrl", requestParam.videoUrl)

        val paramJson = JsonObject()
        paramJson.addProperty("url", requestParam.deleteUrl)
        paramJson.addProperty("clickTrackingParams", requestParam.deleteTrackingParams)
        paramJson.addProperty("endpoint", requestParam.deleteParams)

        // params goes in as a JSON string, not a nested object: the url, clickTrackingParams and
        // endpoint object is serialized first. These are the same three keys as the addComment
        // value that the comment list parser emits.
        requestJson.addProperty("params", paramJson.toString())

        return requestJson
    }

    override fun onRequestFinished(requestParam: IRequestCommentReplyDeleteParam, json: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.onParsed(this, requestParam, json)
    }

    override fun onPageFinished(requestParam: IRequestCommentReplyDeleteParam, json: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.saveContinuation(this, requestParam, json)
    }

    override fun parseData(requestParam: IRequestCommentReplyDeleteParam, json: JsonObject?) =
        RequestHandler.RequestHandlerDefaults.parseEmpty(
            this, requestParam, json
        )

    override fun onPostParse(requestParam: IRequestCommentReplyDeleteParam, json: JsonObject?) {
        RequestHandler.RequestHandlerDefaults.handleNextPage(this, requestParam, json)
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return CommentReplyDeleteExtractor(params)
    }

    override fun parseContent(element: JsonElement?): Boolean {
        // A missing element counts as a failed delete, so a null result reads as false instead of
        // throwing.
        return element?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

}
