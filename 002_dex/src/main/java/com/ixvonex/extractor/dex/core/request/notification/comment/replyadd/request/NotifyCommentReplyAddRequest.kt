/*
 * Sends a new comment, or a reply, written on a comment page opened from a notification. It reuses
 * the body builder and the dispatcher of CommentReplyAddRequest. requestParam.isComment decides
 * between comment and reply, and this class remembers the choice for the later calls.
 */
package com.ixvonex.extractor.dex.core.request.notification.comment.replyadd.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.dex.core.request.comment.add.request.CommentReplyAddRequest
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

/** A comment or reply written on a comment page opened from a notification. */
class NotifyCommentReplyAddRequest : RequestHandler<IRequestNotifyCommentReplyAddParam, ICommentItem> {
    /**
     * buildRequestBody sets this field, and serviceName and createProcessor read it. They
     * therefore follow the body only when they are called after it; before any body is built, the
     * name is "notification.addReply".
     */
    private var isComment = false

    override val serviceName: String
        get() = if (isComment) "notification.addComment" else "notification.addReply"

    override fun buildRequestBody(requestParam: IRequestNotifyCommentReplyAddParam): JsonObject {
        // The field belongs to the instance, so if one instance handles calls of both kinds, it
        // holds the value of the last body built.
        isComment = requestParam.isComment
        return CommentReplyAddRequest.createBody(super.buildRequestBody(requestParam), requestParam.videoUrl, requestParam.commentText,
            requestParam.createUrl, requestParam.createParams, requestParam.createTrackingParams)
    }

    /**
     * The dispatcher that isComment selects must match the body built above.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider = CommentReplyAddRequest.createDispatcher(isComment, jsonObject)

    override fun parseContent(jsonElement: JsonElement?): ICommentItem? =
        CommentItem.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<ICommentItem> = CommentResponseList()
}
