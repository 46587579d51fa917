/*
 * Describes the "not interested" call as a boolean request. It dispatches through
 * NotInterestedProvider and parses the result with BooleanParser. It packs the chosen option's
 * url, tracking params and endpoint into the request body. Its lifecycle hooks only call through
 * to the base RequestHandler.
 */
package com.ixvonex.extractor.dex.feedback.notinterested

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.feature.feedback.notinterested.NotInterestedProvider
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class NotInterestedRequest: RequestHandler<IRequestNotInterestedParam, Boolean> {
    /**
     * Service name under which the base handler runs this request.
     */
    override val serviceName = "video.notInterested"

    override fun execute(param: IRequestNotInterestedParam): IBaseResponse<Boolean> = super.execute(param)

    /**
     * The provider gets the JSON form of the parameters produced for this request.
     */
    override fun createProcessor(param: JsonObject): RequestProvider = NotInterestedProvider(param)

    override fun onRequestFinished(param: IRequestNotInterestedParam, response: JsonObject?) {
        super.onRequestFinished(param, response)
    }

    /**
     * A null executor result is read as false.
     */
    override fun parseContent(executorResult: JsonElement?) = executorResult?.asBoolean ?: false

    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()

    override fun onPageFinished(param: IRequestNotInterestedParam, response: JsonObject?) {
        super.onPageFinished(param, response)
    }

    override fun parseData(param: IRequestNotInterestedParam, response: JsonObject?) = super.parseData(param, response)

    override fun buildRequestBody(param: IRequestNotInterestedParam): JsonObject {
        val params = super.buildRequestBody(param)
        // The option type sits at the top level of the body, beside the packed "params" string, so
        // it can be read without parsing that string.
        params.addProperty("type", param.option.type)
        val originalParams = JsonObject().apply {
            addProperty("url", param.option.url)
            addProperty("clickTrackingParams", param.option.trackingParams)
            addProperty("endpoint", param.option.endPoint)
        }
        // As with the dislike request, the nested fields travel as serialized JSON text.
        params.addProperty("params", originalParams.toString())
        return params
    }
}
