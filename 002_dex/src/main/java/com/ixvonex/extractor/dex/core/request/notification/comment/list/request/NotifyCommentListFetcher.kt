/*
 * Builds the body for the "notification.commentList" service from the notification's parameters
 * and hands it to CommentNotificationExtractor. NotificationComments.convertFromJson reads the
 * returned content. videoId and commentId sit at the top of the body; url, clickTrackingParams and
 * endpoint are packed together under params.
 */
package com.ixvonex.extractor.dex.core.request.notification.comment.list.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.dex.core.request.notification.comment.list.extractor.CommentNotificationExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments

/** The comment a notification points at, its highlighted replies and the other comments. */
class NotifyCommentListFetcher : RequestHandler<IRequestNotifyCommentListParam, INotificationComments> {
    override val serviceName: String = "notification.commentList"

    override fun buildRequestBody(requestParam: IRequestNotifyCommentListParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            addProperty("videoId", requestParam.videoId)
            addProperty("commentId", requestParam.commentId)
            // params is stored as a JSON string, not a nested object, and
            // NotificationCommentsRequest reads its three keys from it.
            addProperty("params", JsonObject().apply {
                addProperty("url", requestParam.url)
                addProperty("clickTrackingParams", requestParam.trackingParams)
                addProperty("endpoint", requestParam.params)
            }.toString())
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = CommentNotificationExtractor(jsonObject)

    /**
     * Null content, or content that is not a JSON object, is passed on as null.
     */
    override fun parseContent(jsonElement: JsonElement?): INotificationComments? =
        NotificationComments.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<INotificationComments> = CommentResponseList()
}
