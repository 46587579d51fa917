/*
 * Sets up the dispatcher for stop-notification requests and registers one handler under "pc".
 * Unlike the record extractor, it keeps the inherited createDefaultResponse.
 */
package com.ixvonex.extractor.dex.notification.stop

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as StrategyHandler
import com.ixvonex.extractor.dex.notification.stop.parse.OptOutMutation as StopNotificationPcHandler

class StopNotificationExtractor(
    params: JsonObject
) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, StrategyHandler> {
        return mutableMapOf<String, StrategyHandler>(
            "pc" to StopNotificationPcHandler()
        )
    }
}
