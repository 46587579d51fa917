/*
 * Builds a like or unlike request for a video and picks the processor that runs it.
 * buildRequestBody chooses the URL and endpoint for the opposite of the current like state,
 * overwrites serviceName with the tab tag, and packs the command into a JSON string under
 * "params". createProcessor then reads that serviceName, and BooleanParser and parseContent turn
 * the reply into a Boolean.
 */
package com.ixvonex.extractor.dex.likevideo.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestLikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.likevideo.LikeVideoModule
import com.ixvonex.extractor.dex.toast.extractor.ToastExtractor
import com.ixvonex.extractor.dex.request.RequestHandler as ServiceRequest
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class LikeVideoRequest : ServiceRequest<IRequestLikeParam, Boolean> {

    /**
     * Mutable: starts as "video.likeVideo" and is replaced by buildRequestBody, so that call must
     * come before createProcessor for the tab tag to count.
     */
    override var serviceName = "video.likeVideo"

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    override fun createProcessor(params: JsonObject): RequestProvider {
        return if ("playlist.removeLikeVideo" == serviceName) ToastExtractor(params) else LikeVideoModule(params)
    }

    override fun parseContent(content: JsonElement?): Boolean {
        // A null content yields false.
        return content?.asBoolean ?: false
    }

    override fun buildRequestBody(param: IRequestLikeParam): JsonObject {
        val likeParamsPre: String
        val likeUrlPre: String
        // Already liked sends the remove URL and params, so the request toggles the current state.
        if (param.isLiked) {
            likeUrlPre = param.removeLikeUrl
            likeParamsPre = param.removeLikeParams
        } else {
            likeUrlPre = param.likeUrl
            likeParamsPre = param.likeParams
        }
        // The tab tag decides which processor createProcessor picks
        serviceName = param.tabTag
        val commandParams = JsonObject().apply {
            addProperty("url", likeUrlPre)
            addProperty("endpoint", likeParamsPre)
            addProperty("clickTrackingParams", param.toggledLikeClickTrackingParams)
        }.toString()
        return super.buildRequestBody(param).apply {
            addProperty("params", commandParams)
        }
    }
}
