/*
 * Builds the dislike-comment call for the "video.dislikeComment" service, which
 * DislikeCommentModule processes. The request body adds the video URL and a JSON-string "params"
 * field naming the target action, and the reply is read back as a Boolean. Because isDisliked
 * chooses between the dislike and remove-dislike endpoints, one class both sets and clears a
 * dislike.
 */
package com.ixvonex.extractor.dex.comment.dislike.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.comment.dislike.DislikeCommentModule
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class DislikeCommentRequest : RequestHandler<IRequestCommentDislikeParam, Boolean> {

    override val serviceName: String = "video.dislikeComment"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return DislikeCommentModule(params)
    }

    /**
     * Only a Kotlin null maps to false; any other element goes through Gson's asBoolean.
     */
    override fun parseContent(response: JsonElement?): Boolean {
        return response?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    override fun buildRequestBody(request: IRequestCommentDislikeParam): JsonObject {
        return super.buildRequestBody(request).apply {
            addProperty("isRestrict", false)
            addProperty("videoUrl", request.videoUrl)

            var url = request.dislikeUrl
            var endpoint = request.dislikeParam
            var params = request.dislikeTrackingParams

            // An already disliked comment gets the endpoints that remove the dislike
            if (request.isDisliked) {
                url = request.removeDislikeUrl
                endpoint = request.removeDislikeParam
                params = request.removeDislikeTrackingParams
            }

            // The three chosen values are nested and then serialized, so "params" is sent as text
            // rather than as a JSON object. For example, with isDisliked true it holds
            // removeDislikeUrl, removeDislikeParam and removeDislikeTrackingParams.
            val infoBuilder = JsonObject().apply {
                addProperty("url", url)
                addProperty("endpoint", endpoint)
                addProperty("clickTrackingParams", params)
            }
            addProperty("params", infoBuilder.toString())
        }
    }

}
