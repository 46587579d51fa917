/*
 * Describes the "notification.stop" request. It pairs StopNotificationExtractor with a
 * CommentResponseList parser and converts the content into a NotificationItemOption. The request
 * body is built from the option in the parameter, using the same four fields that
 * StopNotificationResponseParser fills in.
 */
package com.ixvonex.extractor.dex.notification.stop.parse

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.notification.stop.StopNotificationExtractor
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption

/**
 *
 * StopNotification Request Handler
 */
class StopNotificationRequestHandler : RequestHandler<IRequestStopNotificationParam, INotificationItemOption> {
    override val serviceName: String = "notification.stop"

    override fun createProcessor(params: JsonObject): RequestProvider {
        return StopNotificationExtractor(params)
    }

    override fun createResponse(): ResponseParser<INotificationItemOption> {
        return CommentResponseList()
    }

    override fun parseContent(content: JsonElement?): INotificationItemOption? {
        // Null content passes null on. A content element that is not a JSON object makes
        // asJsonObject throw.
        return NotificationItemOption.convertFromJson(content?.asJsonObject)
    }

    /**
     * The body nests two levels of serialized JSON. "params" is a string holding url,
     * clickTrackingParams and "endpoint". "endpoint" is itself a string, for example
     * "{\"serializedOptOut\":\"s\",\"serializedRecordInteractionsRequest\":\"e\"}".
     * option.endpoint is sent back under the key it was read from.
     */
    override fun buildRequestBody(param: IRequestStopNotificationParam): JsonObject {
        val params = super.buildRequestBody(param)
        // nested request data is sent as a JSON string
        val jsonObjectParams = JsonObject()
        jsonObjectParams.addProperty("url", param.option.optionUrl)
        jsonObjectParams.addProperty("clickTrackingParams", param.option.clickTrackingParams)
        val jsonObjectInner = JsonObject()
        jsonObjectInner.addProperty("serializedOptOut", param.option.serializedOptOut)
        jsonObjectInner.addProperty("serializedRecordInteractionsRequest", param.option.endpoint)
        jsonObjectParams.addProperty("endpoint", jsonObjectInner.toString())
        params.addProperty("params", jsonObjectParams.toString())
        return params
    }
}
