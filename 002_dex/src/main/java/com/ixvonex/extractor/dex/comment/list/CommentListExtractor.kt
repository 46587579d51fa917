/*
 * Dispatches comment-list fetches through StrategyDispatcher with a single strategy, keyed "pc"
 * and served by CommentsQuery. The constructor params go straight to the base dispatcher.
 */
package com.ixvonex.extractor.dex.comment.list

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.ytb.comments.fetch.CommentsQuery

class CommentListExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to CommentsQuery())
    }


}
