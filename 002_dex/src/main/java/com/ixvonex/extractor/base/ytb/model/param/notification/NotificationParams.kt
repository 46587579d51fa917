package com.ixvonex.extractor.base.ytb.model.param.notification

import com.ixvonex.extractor.base.ytb.model.notification.INotificationItemOption
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestHideNotificationParam : IRequestParam {
    val option: INotificationItemOption
}

interface IRequestStopNotificationParam : IRequestParam {
    val option: INotificationItemOption
}

interface IRequestNotificationCountParam : IRequestParam

interface IRequestNotificationListParam : IRequestParam

interface IRequestNotifyCommentLikeParam : IRequestParam {
    val videoUrl: String
    val isLiked: Boolean
    val likeUrl: String
    val likeParam: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeParam: String
    val removeLikeTrackingParams: String
}

interface IRequestNotifyCommentDislikeParam : IRequestParam {
    val videoUrl: String
    val isDisliked: Boolean
    val dislikeUrl: String
    val dislikeParam: String
    val dislikeTrackingParams: String
    val removeDislikeUrl: String
    val removeDislikeParam: String
    val removeDislikeTrackingParams: String
}

/** The comment a notification points at: the notification's linked-comment request. */
interface IRequestNotifyCommentListParam : IRequestParam {
    val videoId: String
    val commentId: String
    val url: String
    val params: String
    val trackingParams: String
}

interface IRequestNotifyCommentReplyAddParam : IRequestParam {
    val isComment: Boolean
    val videoUrl: String
    val commentText: String
    val createUrl: String
    val createParams: String
    val createTrackingParams: String
}

interface IRequestNotifyCommentReplyListParam : IRequestParam {
    val videoUrl: String
    val commentId: String
}

interface IRequestNotifyCommentReplyDeleteParam : IRequestParam {
    val videoUrl: String
    val deleteUrl: String
    val deleteParams: String
    val deleteTrackingParams: String
}

interface IRequestNotifyCommentReplyUpdateParam : IRequestParam {
    val isComment: Boolean
    val videoUrl: String
    val updateText: String
    val updateUrl: String
    val updateParams: String
    val updateTrackingParams: String
}

interface IRequestRecordNotificationParam : IRequestParam {
    val videoUrl: String
    val recordUrl: String
    val recordEndpoint: String
    val clickTrackingParams: String
}
