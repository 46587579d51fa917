/*
 * Builds the dispatcher used to list notifications, with one handler under the key "pc" and a
 * default response wrapping an empty JSON array.
 */
package com.ixvonex.extractor.dex.notification.list

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.notification.list.request.InteractionQueryMutation as NotificationListHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class NotificationListConfig(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf(
            "pc" to NotificationListHandler()
        )
    }

    override fun createDefaultResponse(): JsonObject {
        // An empty array gives the fallback payload the same shape as a real list.
        return ResponseBuilder.create(
            JsonArray()
        )
    }
}
