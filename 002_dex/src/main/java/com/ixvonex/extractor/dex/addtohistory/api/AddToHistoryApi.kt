/*
 * Defines the "history.addToHistory" service. The JSON params are handed to AddToHistoryRequest,
 * and the reply is parsed with BooleanParser. The request body is the base body with the two URL
 * fields from the input param added.
 */
package com.ixvonex.extractor.dex.addtohistory.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.IRequestAddToHistoryParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.addtohistory.AddToHistoryRequest
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class AddToHistoryApi : RequestHandler<IRequestAddToHistoryParam, Boolean> {

    override val serviceName: String get() = "history.addToHistory"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return AddToHistoryRequest(params)
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    /**
     * A null content gives false. Otherwise Gson's asBoolean reads the element.
     */
    override fun parseContent(content: JsonElement?): Boolean {
        return content?.asBoolean ?: false
    }

    override fun buildRequestBody(inputParam: IRequestAddToHistoryParam): JsonObject {
        // Whatever the base body holds is kept. videoStatsPlaybackUrl is the same key that
        // AddToHistoryPlaybackRequest reads to build its GET URL.
        return super.buildRequestBody(inputParam).apply {
            addProperty("videoStatsPlaybackUrl", inputParam.videoStatsPlaybackUrl)
            addProperty("url", inputParam.url)
        }
    }
}
