/*
 * Builds the request for liking or unliking a comment and reads the result as a Boolean.
 * buildRequestBody adds the video URL to the base body, then chooses the like or remove-like
 * triple by whether the comment is already liked. It embeds that triple as a serialized JSON
 * string. createProcessor hands the params to a LikeCommentExtractor. parseContent with
 * BooleanParser reduces the outcome to true or false.
 */
package com.ixvonex.extractor.dex.notify.comment.like.notifier

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider as Dispatcher
import com.ixvonex.extractor.dex.notify.comment.like.LikeCommentExtractor
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler

/**
 * @ClassName LikeCommentNotifier
 * @Description Notifier for uploading like action or remove like action
 */
class LikeCommentNotifier : RequestHandler<IRequestNotifyCommentLikeParam, Boolean> {
    override val serviceName = "notification.likeComment"

    override fun buildRequestBody(requestParam: IRequestNotifyCommentLikeParam): JsonObject {
        val content = super.buildRequestBody(requestParam)
        content.addProperty("videoUrl", requestParam.videoUrl)
        var url = requestParam.likeUrl
        var endpoint = requestParam.likeParam
        var params = requestParam.likeTrackingParams
        // When isLiked is true the remove-like fields replace the like fields, so the request
        // undoes the existing like.
        if (requestParam.isLiked) {
            url = requestParam.removeLikeUrl
            endpoint = requestParam.removeLikeParam
            params = requestParam.removeLikeTrackingParams
        }
        JsonObject().apply {
            addProperty("url", url)
            addProperty("endpoint", endpoint)
            addProperty("clickTrackingParams", params)
            // The params value is the string form of this object, not a nested JSON element.
            content.addProperty("params", this.toString())
        }
        return content
    }

    override fun createProcessor(params: JsonObject): Dispatcher = LikeCommentExtractor(params)

    /**
     * A null element maps to false.
     */
    override fun parseContent(content: JsonElement?) = content?.asBoolean ?: false
    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()
}
