/*
 * Supplies the dispatcher with a handler table for top-level comment updates. The table has one
 * entry, keyed "pc" and holding a CommentUpdateParser, and is built as a new map on every call.
 */
package com.ixvonex.extractor.dex.notification.update

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as StrategyHandler
import com.ixvonex.extractor.dex.notification.update.action.CommentUpdateParser

class NotificationUpdateHandlers(params: JsonObject) : StrategyDispatcher(params) {


    override fun getHandlers(): MutableMap<String, StrategyHandler> {

        val handlerMap = mutableMapOf<String, StrategyHandler>()
        handlerMap["pc"] = CommentUpdateParser()
        return handlerMap

    }


}
