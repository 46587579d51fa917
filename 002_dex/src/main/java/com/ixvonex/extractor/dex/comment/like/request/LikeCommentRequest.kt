/*
 * Builds the like-comment call for the "video.likeComment" service, which LikeCommentModule
 * processes. The body adds the video URL and a JSON-string "params" field naming the target
 * action, and the reply is read as a Boolean. Because isLiked chooses between the like and
 * remove-like endpoints, the same call both sets and clears a like.
 */
package com.ixvonex.extractor.dex.comment.like.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.comment.like.LikeCommentModule
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class LikeCommentRequest : RequestHandler<IRequestCommentLikeParam, Boolean> {

    override val serviceName: String = "video.likeComment"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return LikeCommentModule(params)
    }

    /**
     * Only a Kotlin null becomes false; other elements go through Gson's asBoolean.
     */
    override fun parseContent(response: JsonElement?): Boolean {
        return response?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    override fun buildRequestBody(request: IRequestCommentLikeParam): JsonObject {
        return super.buildRequestBody(request).apply {
            addProperty("isRestrict", false)
            addProperty("videoUrl", request.videoUrl)

            var url = request.likeUrl
            var endpoint = request.likeParam
            var params = request.likeTrackingParams

            // An already liked comment gets the endpoints that remove the like
            if (request.isLiked) {
                url = request.removeLikeUrl
                endpoint = request.removeLikeParam
                params = request.removeLikeTrackingParams
            }

            // The chosen triple is serialized to a string before it is stored, so "params" travels
            // as text. With isLiked false it holds likeUrl, likeParam and likeTrackingParams.
            val infoBuilder = JsonObject().apply {
                addProperty("url", url)
                addProperty("endpoint", endpoint)
                addProperty("clickTrackingParams", params)
            }
            addProperty("params", infoBuilder.toString())
        }
    }
}
