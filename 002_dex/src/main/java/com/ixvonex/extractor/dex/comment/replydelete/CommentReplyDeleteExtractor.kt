/*
 * Dispatches the reply-delete work created by CommentReplyDeleteRequest.createProcessor, with
 * CommentActionMutation as its only "pc" strategy and false as the default response.
 */
package com.ixvonex.extractor.dex.comment.replydelete

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.dex.comment.action.CommentActionMutation
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder

/**
 * 子评论删除请求
 */
class CommentReplyDeleteExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): MutableMap<String, RequestHandler> {
        return mutableMapOf("pc" to CommentActionMutation())
    }

    /**
     * A false element matches the Boolean that CommentReplyDeleteRequest parses, so the default
     * reads as a failed delete.
     */
    override fun createDefaultResponse() = ResponseBuilder.ofElement(JsonPrimitive(false))
}
