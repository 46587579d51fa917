/*
 * Describes the "notification.record" request. It creates the extractor that runs the request,
 * reads the answer as a Boolean and builds the request body from the parameter object. The video
 * URL goes at the top level of the body. The record URL, click tracking parameters and endpoint
 * are packed together into one JSON string under "params".
 */
package com.ixvonex.extractor.dex.core.feature.notification.record.parse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.feature.notification.record.RecordNotificationExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

/**
 *
 * RecordNotification Request Handler
 */
class RecordNotificationRequestHandler : RequestHandler<IRequestRecordNotificationParam, Boolean> {

    override val serviceName: String = "notification.record"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return RecordNotificationExtractor(params)
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    override fun parseContent(content: JsonElement?): Boolean {
        // Null content yields false.
        return content?.asBoolean ?: false
    }

    /**
     * Starts from the base body, so any fields the base adds are kept. "params" holds a serialized
     * string, not a nested object, for example
     * {"url":"...","clickTrackingParams":"...","endpoint":"..."}.
     */
    override fun buildRequestBody(param: IRequestRecordNotificationParam): JsonObject {
        val params = super.buildRequestBody(param)
        params.addProperty("videoUrl", param.videoUrl)
        val jsonObjectInner = JsonObject()
        jsonObjectInner.addProperty("url", param.recordUrl)
        jsonObjectInner.addProperty(
            "clickTrackingParams",
            param.clickTrackingParams
        )
        jsonObjectInner.addProperty("endpoint", param.recordEndpoint)
        params.addProperty("params", jsonObjectInner.toString())
        return params
    }
}
