package com.ixvonex.extractor.dex.feedback.notinterested

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestNotInterestedParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.feature.feedback.notinterested.NotInterestedProvider
import com.ixvonex.extractor.dex.core.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class NotInterestedRequest: RequestHandler<IRequestNotInterestedParam, Boolean> {
    override val actionName = "video.notInterested"

    override fun processService(param: IRequestNotInterestedParam): IBaseResponse<Boolean> = super.processService(param)

    override fun createProcessor(param: JsonObject): RequestProvider = NotInterestedProvider(param)

    override fun onParsed(param: IRequestNotInterestedParam, response: JsonObject?) {
        super.onParsed(param, response)
    }

    /**
     * A missing or null executor result counts as false, so callers get a failed outcome instead
     * of an exception.
     */
    override fun parseContent(executorResult: JsonElement?) = executorResult?.asBoolean ?: false

    override fun createResponse(): ResponseParser<Boolean> = BooleanParser()

    override fun saveContinuation(param: IRequestNotInterestedParam, response: JsonObject?) {
        super.saveContinuation(param, response)
    }

    override fun parseEmpty(param: IRequestNotInterestedParam, response: JsonObject?) = super.parseEmpty(param, response)

    override fun buildParams(param: IRequestNotInterestedParam): JsonObject {
        val params = super.buildParams(param)
        // The builder compares this against "NOT_INTERESTED" to decide whether to add the extra
        // feedback flags.
        params.addProperty("type", param.option.type)
        val originalParams = JsonObject().apply {
            addProperty("url", param.option.url)
            addProperty("clickTrackingParams", param.option.trackingParams)
            addProperty("endpoint", param.option.endPoint)
        }
        // The option fields are packed into one JSON string under "params". The keys "url",
        // "clickTrackingParams" and "endpoint" are the ones NotInterestedRequestBuilder looks up.
        params.addProperty("params", originalParams.toString())
        return params
    }
}
