/*
 * Hands comment-dislike requests to a StrategyDispatcher whose handler map holds one entry,
 * ActionMutation under the key "pc", and whose default response carries false.
 */
package com.ixvonex.extractor.dex.comment.dislike

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.comment.dislike.request.ActionMutation
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

class DislikeCommentModule(params: JsonObject) : StrategyDispatcher(params) {

    /**
     * A new map is built on every call, so each caller gets its own mutable copy.
     */
    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        return mutableMapOf(
            "pc" to ActionMutation(),
        )
    }


    override fun createDefaultResponse(): JsonObject {
        return ResponseBuilder.defaultResult(JsonPrimitive(false))
    }
}
