/*
 * Has the same dispatcher shape as CommentParamsMap, but here the "pc" key resolves to
 * CommentRepliesQuery. Each getHandlers call returns a new single-entry map.
 */
package com.ixvonex.extractor.dex.comment.params.desktop

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler as RequestStrategy
import com.ixvonex.extractor.dex.comment.replies.CommentRepliesQuery

class DesktopCommentParamsMap(params: JsonObject) : StrategyDispatcher(params){
    override fun getHandlers(): MutableMap<String, RequestStrategy> {
        val map = mutableMapOf<String, RequestStrategy>()
        map["pc"] = CommentRepliesQuery()
        return map
    }
}
