/*
 * Describes the dislike call as a request whose result is a boolean. It names the service and
 * hands the JSON form of the parameters to DislikeParams for dispatch. It reads the outcome with
 * false as the fallback and adds the chosen action url, endpoint and tracking params to the
 * request body. Most other hooks defer unchanged to the base RequestHandler.
 */
package com.ixvonex.extractor.dex.feedback.dislike.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestDislikeParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.feedback.dislike.DislikeParams
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class DislikeVideoRequest: RequestHandler<IRequestDislikeParam, Boolean> {
    /**
     * Service name under which the base handler runs this request.
     */
    override val serviceName: String = "video.dislikeVideo"

    override fun execute(param: IRequestDislikeParam): IBaseResponse<Boolean> = super.execute(param)

    /**
     * The processor receives the parameters already turned into JSON, not the typed param object.
     */
    override fun createProcessor(param: JsonObject): RequestProvider = DislikeParams(param)

    /**
     * A null executor result counts as failure and becomes false.
     */
    override fun parseContent(executorResult: JsonElement?): Boolean = executorResult?.asBoolean ?: false

    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()

    override fun onRequestFinished(param: IRequestDislikeParam, response: JsonObject?) = super.onRequestFinished(param, response)

    override fun onPageFinished(param: IRequestDislikeParam, response: JsonObject?) =
        super.onPageFinished(param, response)

    override fun parseData(param: IRequestDislikeParam, response: JsonObject?) = super.parseData(param, response)

    /**
     * The base body is extended in place, so every field the base adds is kept alongside "params".
     */
    override fun buildRequestBody(param: IRequestDislikeParam): JsonObject = super.buildRequestBody(param).apply {
        // If a video is already disliked, the remove-dislike url and params are used to undo it.
        val url = if (param.isDisliked) param.removeDislikeUrl else param.dislikeUrl
        // The endpoint follows the same flag as the url, so url and endpoint always come from the
        // same action.
        val actionParams = if (param.isDisliked) param.removeDislikeParams else param.dislikeParams
        val originalParams = JsonObject().apply {
            addProperty("url", url)
            addProperty("endpoint", actionParams)
            // The same tracking params are sent whether the video is being disliked or
            // un-disliked.
            addProperty("clickTrackingParams", param.toggledDislikeClickTrackingParams)
        }
        // The nested object is serialized to a string, so "params" carries JSON text rather than a
        // JSON object.
        addProperty("params", originalParams.toString())
    }


}
