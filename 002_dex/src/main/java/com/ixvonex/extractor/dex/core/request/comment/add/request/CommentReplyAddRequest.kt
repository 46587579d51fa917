/*
 * Posts a new top-level comment or a reply and returns the posted comment as ICommentItem.
 * buildRequestBody records the kind the param asks for in service, and serviceName and
 * createProcessor read that field afterwards, so the body must be built before the processor is
 * made. The processor is CommentAddHandlers or ReplyAddHandlers, each with one "pc" strategy that
 * runs the matching create mutation. A JSON object answer is then read by CommentItem.
 */
package com.ixvonex.extractor.dex.core.request.comment.add.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.comment.create.CreateCommentMutation as CommentCreation
import com.ixvonex.extractor.dex.ytb.comments.create.CreateCommentMutation as ReplyCreation

/** Writes a new comment on a video, or a reply to a comment; the answer is the comment as posted. */
class CommentReplyAddRequest : RequestHandler<IRequestCommentReplyAddParam, ICommentItem> {
    /**
     * This starts as "comment.addComment", so serviceName and createProcessor take the comment
     * path until a reply body is built. After that, the instance keeps the kind of the last body
     * it built.
     */
    private var service = "comment.addComment"

    override val serviceName: String
        get() = service

    override fun buildRequestBody(requestParam: IRequestCommentReplyAddParam): JsonObject {
        service = if (requestParam.isComment) "comment.addComment" else "comment.addReply"
        return createBody(super.buildRequestBody(requestParam), requestParam.videoUrl, requestParam.commentText,
            requestParam.createUrl, requestParam.createParams, requestParam.createTrackingParams)
    }

    /**
     * The stored name is compared here because this method gets only the body, not the param that
     * told comment from reply.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider = createDispatcher(service == "comment.addComment", jsonObject)

    override fun parseContent(jsonElement: JsonElement?): ICommentItem? =
        CommentItem.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<ICommentItem> = CommentResponseList()

    companion object {
        /** The text, and the create endpoint as params ({url, clickTrackingParams, endpoint} as text). */
        fun createBody(body: JsonObject, videoUrl: String, text: String, url: String, params: String, trackingParams: String) =
            body.apply {
                addProperty("videoUrl", videoUrl)
                addProperty("commentText", text)
                // The create endpoint goes in as JSON text under "params", for example
                // {"url":"…","clickTrackingParams":"…","endpoint":"…"}. The params argument is the
                // value that lands under "endpoint".
                addProperty("params", JsonObject().apply {
                    addProperty("url", url)
                    addProperty("clickTrackingParams", trackingParams)
                    addProperty("endpoint", params)
                }.toString())
            }

        fun createDispatcher(isComment: Boolean, params: JsonObject): RequestProvider =
            if (isComment) CommentAddHandlers(params) else ReplyAddHandlers(params)
    }
}

/** A new top-level comment: the create-comment mutation. */
class CommentAddHandlers(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to CommentCreation())
}

/** A new reply: the create-reply mutation. */
class ReplyAddHandlers(params: JsonObject) : StrategyDispatcher(params) {
    /**
     * ReplyCreation and CommentCreation are two different classes, both named
     * CreateCommentMutation, and only their import aliases tell them apart.
     */
    override fun getHandlers() = mapOf<String, com.ixvonex.extractor.dex.request.base.RequestHandler>("pc" to ReplyCreation())
}
