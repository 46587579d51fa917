/*
 * Supplies the dispatcher with a handler table for comment-reply updates. The table has one entry,
 * keyed "pc" and holding a ReplyUpdateParser, and is rebuilt as a new map on every getHandlers
 * call.
 */
package com.ixvonex.extractor.dex.notification.replyupdate

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as StrategyHandler
import com.ixvonex.extractor.dex.notification.replyupdate.action.ReplyUpdateParser

class ReplyUpdateHandlers(params: JsonObject) : StrategyDispatcher(params) {


    override fun getHandlers(): MutableMap<String, StrategyHandler> {
        val handlerMap = mutableMapOf<String, StrategyHandler>()
        handlerMap["pc"] = ReplyUpdateParser()
        return handlerMap
    }


}
