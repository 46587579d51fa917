/*
 * Dispatches follow-up comment-page fetches through StrategyDispatcher with one strategy, keyed
 * "pc" and handled by CommentContinuationQuery. The constructor params are passed to the base
 * class.
 */
package com.ixvonex.extractor.dex.comment.list.continuation

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.comment.continuation.CommentContinuationQuery
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

class CommentListContinuationExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to CommentContinuationQuery())
    }


}
