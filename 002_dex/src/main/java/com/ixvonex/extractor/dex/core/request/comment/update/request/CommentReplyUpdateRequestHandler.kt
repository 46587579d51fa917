/*
 * Edits an existing comment or reply and returns the edited one as ICommentItem. buildRequestBody
 * stores the kind the param asks for in service, and serviceName and createProcessor both read
 * that field afterwards, so the body must be built first. The processor is CommentUpdateHandlers
 * or CommentReplyUpdateHandlers, each with one "pc" strategy for its update mutation.
 */
package com.ixvonex.extractor.dex.core.request.comment.update.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam
import com.ixvonex.extractor.dex.comment.reply.update.CommentReplyUpdateMutation
import com.ixvonex.extractor.dex.comment.update.CommentUpdateMutation
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/** Edits the user's own comment or reply, as the notification's edit does for notified ones. */
class CommentReplyUpdateRequestHandler : RequestHandler<IRequestCommentReplyUpdateParam, ICommentItem> {
    /**
     * Until a body is built this holds "comment.updateComment", so the comment path is the
     * default. Afterwards it holds the kind of the last body this instance built.
     */
    private var service = "comment.updateComment"

    override val serviceName: String
        get() = service

    override fun buildRequestBody(requestParam: IRequestCommentReplyUpdateParam): JsonObject {
        service = if (requestParam.isComment) "comment.updateComment" else "comment.updateCommentReply"
        return super.buildRequestBody(requestParam).apply {
            addProperty("videoUrl", requestParam.videoUrl)
            addProperty("commentText", requestParam.updateText)
            // The update endpoint travels as JSON text, for example
            // {"url":"…","clickTrackingParams":"…","endpoint":"…"}, with updateParams under
            // "endpoint". This is the same shape the add request sends.
            addProperty("params", JsonObject().apply {
                addProperty("url", requestParam.updateUrl)
                addProperty("clickTrackingParams", requestParam.updateTrackingParams)
                addProperty("endpoint", requestParam.updateParams)
            }.toString())
        }
    }

    /**
     * Any stored name other than "comment.updateComment" picks the reply dispatcher.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider =
        if (service == "comment.updateComment") CommentUpdateHandlers(jsonObject) else CommentReplyUpdateHandlers(jsonObject)

    /**
     * Only a JSON object answer is converted, and anything else reaches convertFromJson as null.
     */
    override fun parseContent(jsonElement: JsonElement?): ICommentItem? =
        CommentItem.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<ICommentItem> = CommentResponseList()
}

/** An edit of a top-level comment: the update-comment mutation. */
class CommentUpdateHandlers(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to CommentUpdateMutation())
}

/** An edit of a reply: the update-reply mutation. */
class CommentReplyUpdateHandlers(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to CommentReplyUpdateMutation())
}
