/*
 * Fetches the replies under one comment. The body names the video and the comment and carries an
 * "initPage" whose url, endpoint and tracking params come from TagCache, under keys built from the
 * comment id, so the comment list must have cached them first. DesktopCommentParamsMap runs the
 * request, and Comments reads the answer object.
 */
package com.ixvonex.extractor.dex.core.request.comment.reply.list.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.dex.comment.params.desktop.DesktopCommentParamsMap
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments

/** The replies of a comment, from the reply continuation its comment list stored for it. */
class CommentReplyListFetcher : RequestHandler<IRequestCommentReplyListParam, IComments> {
    override val serviceName: String = "comment.replyList"

    /**
     * The base body is passed to the companion's replyListBody, which fills that same object in
     * place and returns it.
     */
    override fun buildRequestBody(requestParam: IRequestCommentReplyListParam): JsonObject =
        replyListBody(super.buildRequestBody(requestParam), requestParam.videoUrl, requestParam.commentId)

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = DesktopCommentParamsMap(jsonObject)

    override fun parseData(requestParam: IRequestCommentReplyListParam, json: JsonObject?): IComments? = Comments.convertFromJson(json)

    override fun createResponse(): ResponseParser<IComments> = CommentResponseList()

    companion object {
        /** The body of a reply page: the comment, and its first page as the comment list left it. */
        fun replyListBody(body: JsonObject, videoUrl: String, commentId: String): JsonObject = body.apply {
            val cache = TagCache.getInstance()
            addProperty("videoUrl", videoUrl)
            addProperty("commentId", commentId)
            // initPage is JSON text rather than a nested object, for example
            // {"url":"…","endpoint":"…","clickTrackingParams":"…"}.
            addProperty("initPage", JsonObject().apply {
                // A missing or non-String cache entry becomes "", so a comment that was never
                // cached still sends an initPage, only with empty fields.
                addProperty("url", cache[TagCache.detailCommentReplyUrl + commentId] as? String ?: "")
                // The cached reply continuation is sent under "endpoint", not under "continuation"
                // as in the comment list's initPage.
                addProperty("endpoint", cache[TagCache.detailCommentReplyContinuation + commentId] as? String ?: "")
                addProperty("clickTrackingParams", cache[TagCache.detailCommentReplyClickTrackingParams + commentId] as? String ?: "")
            }.toString())
        }
    }
}
