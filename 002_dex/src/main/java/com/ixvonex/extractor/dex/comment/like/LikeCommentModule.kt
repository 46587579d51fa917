/*
 * Hands comment-like requests to a StrategyDispatcher whose handler map holds one entry,
 * ToggleMutation under "pc". Unlike the dislike module, it keeps the inherited default response.
 */
package com.ixvonex.extractor.dex.comment.like

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.comment.like.request.ToggleMutation

class LikeCommentModule(params: JsonObject) : StrategyDispatcher(params) {

    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        return mutableMapOf(
            "pc" to ToggleMutation()
        )
    }



}
