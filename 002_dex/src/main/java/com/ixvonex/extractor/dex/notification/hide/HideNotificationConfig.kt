/*
 * Builds the dispatcher used to hide a notification: it offers one handler, under the key "pc",
 * and a default response wrapping false.
 */
package com.ixvonex.extractor.dex.notification.hide

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.notification.hide.request.NotificationInteractionMutation as HideNotificationHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class HideNotificationConfig(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestHandler> {
        // A new mutable map is built on each call, so every caller gets its own map.
        return mutableMapOf(
            "pc" to HideNotificationHandler()
        )
    }

    override fun createDefaultResponse(): JsonObject {
        // False here matches the false that HideNotificationAction.parseContent gives for missing
        // content.
        return ResponseBuilder.create(
            JsonPrimitive(false)
        )
    }


}
