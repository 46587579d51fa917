/*
 * Describes the hide-notification request. It names the service and hands params to
 * HideNotificationConfig for dispatch. It reads the reply content as a boolean through
 * BooleanParser. It extends the base request body with a "params" string built from the option's
 * URL, click tracking params and endpoint.
 */
package com.ixvonex.extractor.dex.notification.hide.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.dex.request.RequestHandler as RequestAction
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.notification.hide.HideNotificationConfig
import com.ixvonex.extractor.dex.core.response.BooleanParser
import com.ixvonex.extractor.dex.core.response.ResponseParser

class HideNotificationAction : RequestAction<IRequestHideNotificationParam, Boolean> {
    override val serviceName: String = "notification.hide"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return HideNotificationConfig(params)
    }

    override fun parseContent(content: JsonElement?): Boolean {
        // Null content gives false; a non-null element is read with Gson's asBoolean.
        return content?.asBoolean ?: false
    }

    override fun createResponse(): ResponseParser<Boolean> {
        return BooleanParser()
    }

    override fun buildRequestBody(param: IRequestHideNotificationParam): JsonObject {
        // The base body is kept, and only the "params" property is added on top.
        val body = super.buildRequestBody(param)
        val contentJson = JsonObject()
        contentJson.addProperty("url", param.option.optionUrl)
        contentJson.addProperty("clickTrackingParams", param.option.clickTrackingParams)
        // The endpoint and the params are passed on as serialized JSON strings
        val endPointJson = JsonObject()
        endPointJson.addProperty(
            "serializedInteractionsRequest",
            param.option.endpoint
        )
        contentJson.addProperty(
            "endpoint",
            endPointJson.toString()
        )
        // The result nests JSON inside strings: params is a string whose endpoint field is itself
        // a string.
        body.addProperty("params", contentJson.toString())
        return body
    }
}
