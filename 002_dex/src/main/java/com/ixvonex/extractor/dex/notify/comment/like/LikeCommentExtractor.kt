/*
 * Routes a comment-like notification to a handler chosen from a keyed table, falling back to a
 * false response.
 */
package com.ixvonex.extractor.dex.notify.comment.like

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as Strategy
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.notify.comment.like.notifier.ActionMutation

/**
 * @ClassName LikeCommentExtractor
 * @Description Extractor for notifying comment's liking or liking removed action
 */
class LikeCommentExtractor(params: JsonObject) : StrategyDispatcher(params) {
    /**
     * Only the key "pc" is registered, mapped to ActionMutation.
     */
    override fun getHandlers(): Map<String, Strategy> = mutableMapOf(
        "pc" to ActionMutation()
    )

    /**
     * The default payload is false, the same Boolean shape the like notifier parses.
     */
    override fun createDefaultResponse() = ResponseBuilder.buildDefault(JsonPrimitive(false))
}
