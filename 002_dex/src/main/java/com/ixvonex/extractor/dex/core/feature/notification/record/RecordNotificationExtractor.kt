/*
 * Sets up the dispatcher that runs a record-notification request. It registers one handler under
 * the key "pc" and supplies a fallback response that holds false.
 */
package com.ixvonex.extractor.dex.core.feature.notification.record

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as StrategyHandler
import com.ixvonex.extractor.dex.core.feature.notification.record.parse.NotificationRecordMutation as RecordNotificationPcHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class RecordNotificationExtractor(
    params: JsonObject
) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, StrategyHandler> {
        return mutableMapOf<String, StrategyHandler>(
            "pc" to RecordNotificationPcHandler()
        )
    }

    /**
     * The default wraps false, which matches the Boolean that
     * RecordNotificationRequestHandler.parseContent falls back to.
     */
    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.wrapResult(JsonPrimitive(false))
    }

}
