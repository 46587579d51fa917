/*
 * Registers an UnseenCountQuery strategy under the "pc" key for the dispatcher built from the
 * request params, and supplies a default result holding 0.
 */
package com.ixvonex.extractor.dex.notification

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.notification.request.UnseenCountQuery
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class NotificationCountConfig(
    params: JsonObject
) : StrategyDispatcher(params) {
    /**
     * Only the "pc" key has a handler, and a new map is built on every call.
     */
    public override fun getHandlers(): Map<String, RequestStrategy> =
        mutableMapOf(
            "pc" to UnseenCountQuery()
        )

    override fun createDefaultResponse(): JsonObject = ResponseBuilder.defaultResult(
        JsonPrimitive(0)
    )

}
