/*
 * Builds the request that edits a posted comment or reply and picks the dispatcher that handles
 * it. buildRequestBody stores the target endpoint in the mutable service field, based on
 * params.isComment. createProcessor later reads that field through serviceName, so the body must
 * be built first for the reply route to be chosen. Returned content is turned into CommentItem
 * values through CommentResponseList.
 */
package com.ixvonex.extractor.dex.notification.update.action

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.notification.replyupdate.ReplyUpdateHandlers
import com.ixvonex.extractor.dex.notification.update.NotificationUpdateHandlers
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem

class CommentUpdateNotification : RequestHandler<IRequestNotifyCommentReplyUpdateParam, ICommentItem> {

    /**
     * Defaults to the comment endpoint, so an instance whose body has not been built routes to
     * NotificationUpdateHandlers.
     */
    private var service = "notification.updateComment"

    override val serviceName: String get() {
        return service
    }


    override fun parseContent(content: JsonElement?): ICommentItem? {
        return CommentItem.convertFromJson(content?.asJsonObject)
    }

    override fun createResponse(): ResponseParser<ICommentItem> {
        return CommentResponseList()
    }


    override fun createProcessor(params: JsonObject): RequestProvider {
        // Any endpoint string other than the two known ones, set through setEndpoint, falls back
        // to the comment handlers.
        return when (serviceName) {
            "notification.updateComment" -> NotificationUpdateHandlers(params)
            "notification.updateCommentReply" -> ReplyUpdateHandlers(params)
            else -> NotificationUpdateHandlers(params)
        }

    }

    fun setEndpoint(endpoint: String) {
        this.service = endpoint

    }

    override fun buildRequestBody(params: IRequestNotifyCommentReplyUpdateParam): JsonObject {
        setEndpoint(if (params.isComment) {
            "notification.updateComment"

        } else {
            "notification.updateCommentReply"

        })

        // The three fields below are added on top of the body the base implementation returns.
        val mParam = super.buildRequestBody(params)
        mParam.addProperty("videoUrl", params.videoUrl)
        mParam.addProperty("commentText", params.updateText)
        // The update target fields are nested and stored under "params" as a serialized JSON
        // string, not as an object.
        val nextObj = JsonObject().apply {
            addProperty("url", params.updateUrl)
            addProperty("clickTrackingParams", params.updateTrackingParams)
            addProperty("endpoint", params.updateParams)
        }
        mParam.addProperty("params", nextObj.toString())
        return mParam
    }


}
