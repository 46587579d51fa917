/*
 * Request handler for the "notification.count" service. It uses a NotificationCountConfig built
 * from the params as its processor, an IntResultParser for the response, and reads the content
 * element as an int.
 */
package com.ixvonex.extractor.dex.notification.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.notification.NotificationCountConfig
import com.ixvonex.extractor.dex.core.parse.IntResultParser
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler

class NotificationCountRequest : RequestHandler<IRequestNotificationCountParam, Int> {

    override val serviceName: String = "notification.count"

    override fun createResponse(): ResponseParser<Int> = IntResultParser()

    /**
     * A null element gives 0. A non-null element that is not numeric makes asInt throw.
     */
    override fun parseContent(element: JsonElement?): Int = element?.asInt ?: 0

    override fun createProcessor(params: JsonObject): RequestProvider =
        NotificationCountConfig(params)
}
