/*
 * Turns a comment-dislike parameter into a request body, and turns the outcome into a Boolean.
 * buildRequestBody extends the base body with the video URL and a serialized action description.
 * It picks the dislike or the remove-dislike fields by the comment's current state.
 * createProcessor wraps the given params in a DislikeCommentExtractor. parseContent and
 * BooleanParser read the result back as a Boolean.
 */
package com.ixvonex.extractor.dex.notify.comment.dislike.notifier

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider as Dispatcher
import com.ixvonex.extractor.dex.notify.comment.dislike.DislikeCommentExtractor
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler

/**
 * @ClassName DislikeCommentNotifier
 * @Description Notifier for uploading dislike action or remove dislike action
 */
class DislikeCommentNotifier : RequestHandler<IRequestNotifyCommentDislikeParam, Boolean> {
    override val serviceName = "notification.dislikeComment"

    override fun buildRequestBody(requestParam: IRequestNotifyCommentDislikeParam): JsonObject {
        val content = super.buildRequestBody(requestParam)
        content.addProperty("videoUrl", requestParam.videoUrl)
        var url = requestParam.dislikeUrl
        var endpoint = requestParam.dislikeParam
        var params = requestParam.dislikeTrackingParams
        // An already-disliked comment gets the remove-dislike url, endpoint and tracking params
        // instead, so each request toggles the state.
        if (requestParam.isDisliked) {
            url = requestParam.removeDislikeUrl
            endpoint = requestParam.removeDislikeParam
            params = requestParam.removeDislikeTrackingParams
        }
        JsonObject().apply {
            addProperty("url", url)
            addProperty("endpoint", endpoint)
            addProperty("clickTrackingParams", params)
            // The action object goes in as a JSON string, not a nested object, under "params".
            content.addProperty("params", this.toString())
        }
        return content
    }

    override fun createProcessor(params: JsonObject): Dispatcher = DislikeCommentExtractor(params)

    /**
     * A null element yields false.
     */
    override fun parseContent(content: JsonElement?) = content?.asBoolean ?: false
    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()
}
