package com.ixvonex.extractor.dex.core.request.notification.comment.reply.list.extractor

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.comment.replies.CommentRepliesQuery
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.RequestHandler

/** The replies of a comment opened from a notification: the replies query. */
class NotifyCommentReplyListExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestHandler> = mapOf("pc" to CommentRepliesQuery())
}
