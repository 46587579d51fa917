/*
 * Request parameters for the notification feed: counting and listing notifications, a record
 * request, hiding one or stopping its kind through a menu option, and acting on the comment a
 * notification links to. The comment actions reuse the comment-page parameter types unchanged
 * through subtypes, so the same fields apply. Listing the linked comment is the one comment action
 * with its own field set.
 */
package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam

interface IRequestHideNotificationParam : IRequestParam {
    val option: INotificationItemOption
}

/**
 * Hide and stop both carry only the chosen menu option; just the type tells them apart.
 */
interface IRequestStopNotificationParam : IRequestParam {
    val option: INotificationItemOption
}

/**
 * Count and list need nothing beyond the common language, cookie and paging fields.
 */
interface IRequestNotificationCountParam : IRequestParam

interface IRequestNotificationListParam : IRequestParam

/** A notification page's comment actions take what the comment pages' do. */
interface IRequestNotifyCommentLikeParam : IRequestCommentLikeParam

interface IRequestNotifyCommentDislikeParam : IRequestCommentDislikeParam

/** The comment a notification points at: the notification's linked-comment request. */
interface IRequestNotifyCommentListParam : IRequestParam {
    val videoId: String
    val commentId: String
    val url: String
    val params: String
    val trackingParams: String
}

interface IRequestNotifyCommentReplyAddParam : IRequestCommentReplyAddParam

interface IRequestNotifyCommentReplyListParam : IRequestCommentReplyListParam

interface IRequestNotifyCommentReplyDeleteParam : IRequestCommentReplyDeleteParam

interface IRequestNotifyCommentReplyUpdateParam : IRequestCommentReplyUpdateParam

interface IRequestRecordNotificationParam : IRequestParam {
    val videoUrl: String
    val recordUrl: String
    val recordEndpoint: String
    val clickTrackingParams: String
}
