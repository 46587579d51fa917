/*
 * Builds the request for deleting a comment-reply notification. The inherited body gets the video
 * URL added, plus a `params` field holding a JSON object serialized to a string with the delete
 * URL, click-tracking params and endpoint. The command name serves as the service name.
 * DeleteCommentReplyParams is built from the request JSON as the processor. The returned content
 * is read as a Boolean.
 */
package com.ixvonex.extractor.dex.comment.notification

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.extract.request.notification.comment.delete.DeleteCommentReplyParams
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser

class DeleteCommentNotificationRequest : RequestHandler<IRequestNotifyCommentReplyDeleteParam, Boolean> {
    private var commandName = "notification.deleteComment"

    override fun buildRequestBody(requestParam: IRequestNotifyCommentReplyDeleteParam): JsonObject {
        // super.buildRequestBody supplies the shared fields, and apply adds the delete-specific
        // ones onto that same object.
        val onBuildRequestJson = super.buildRequestBody(requestParam).apply {
            addProperty("videoUrl", requestParam.videoUrl)
            val params = JsonObject().apply {
                addProperty("url", requestParam.deleteUrl)
                addProperty("clickTrackingParams", requestParam.deleteTrackingParams)
                addProperty("endpoint", requestParam.deleteParams)
            }.toString()
            // `params` is added as a string property, not as a nested JsonObject.
            addProperty("params", params)
        }
        return onBuildRequestJson
    }

    override val serviceName: String get() {
        return commandName
    }

    override fun parseContent(element: JsonElement?): Boolean {
        // A Kotlin null element gives false; an object or array element makes Gson's asBoolean
        // throw.
        return element?.asBoolean ?: false
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return DeleteCommentReplyParams(params)
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return CommentResponseList()
    }

}
