/*
 * Serves "notification.commentReplyList" with the same body as the plain reply list.
 * CommentReplyListFetcher.replyListBody builds it from the video URL and the comment id, and
 * NotifyCommentReplyListExtractor sends it to the replies query.
 */
package com.ixvonex.extractor.dex.core.request.notification.comment.reply.list.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.dex.core.request.comment.reply.list.request.CommentReplyListFetcher
import com.ixvonex.extractor.dex.core.request.notification.comment.reply.list.extractor.NotifyCommentReplyListExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/** The replies of a comment opened from a notification. */
class NotifyCommentReplyListFetcher : RequestHandler<IRequestNotifyCommentReplyListParam, IComments> {
    override val serviceName: String = "notification.commentReplyList"

    /**
     * The body builder is shared with CommentReplyListFetcher, so both services send bodies of the
     * same shape.
     */
    override fun buildRequestBody(requestParam: IRequestNotifyCommentReplyListParam): JsonObject =
        CommentReplyListFetcher.replyListBody(super.buildRequestBody(requestParam), requestParam.videoUrl, requestParam.commentId)

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = NotifyCommentReplyListExtractor(jsonObject)

    /**
     * This class overrides parseData rather than parseContent, so Comments.convertFromJson
     * receives the json object passed here; requestParam is not used.
     */
    override fun parseData(requestParam: IRequestNotifyCommentReplyListParam, json: JsonObject?): IComments? = Comments.convertFromJson(json)

    override fun createResponse(): ResponseParser<IComments> = CommentResponseList()
}
