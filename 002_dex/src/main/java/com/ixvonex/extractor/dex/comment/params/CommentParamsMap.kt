/*
 * Registers CommentRepliesAjaxQuery under the "pc" key for StrategyDispatcher, which is built from
 * the request JSON. Each getHandlers call builds a new single-entry map.
 */
package com.ixvonex.extractor.dex.comment.params

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.ytb.request.comment.replies.ajax.CommentRepliesAjaxQuery

class CommentParamsMap(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        val map = mutableMapOf<String, RequestStrategy>()
        map["pc"] = CommentRepliesAjaxQuery()
        return map
    }
}
