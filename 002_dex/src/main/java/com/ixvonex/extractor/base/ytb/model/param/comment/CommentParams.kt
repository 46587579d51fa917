package com.ixvonex.extractor.base.ytb.model.param.comment

import com.ixvonex.extractor.base.ytb.model.param.IRequestParam

interface IRequestCommentLikeParam : IRequestParam {
    val videoUrl: String
    val isLiked: Boolean
    val likeUrl: String
    val likeParam: String
    val likeTrackingParams: String
    val removeLikeUrl: String
    val removeLikeParam: String
    val removeLikeTrackingParams: String
}

interface IRequestCommentDislikeParam : IRequestParam {
    val videoUrl: String
    val isDisliked: Boolean
    val dislikeUrl: String
    val dislikeParam: String
    val dislikeTrackingParams: String
    val removeDislikeUrl: String
    val removeDislikeParam: String
    val removeDislikeTrackingParams: String
}

/** A new comment on a video, or a reply to one: the text and the create endpoint it goes to. */
interface IRequestCommentReplyAddParam : IRequestParam {
    val isComment: Boolean
    val videoUrl: String
    val commentText: String
    val createUrl: String
    val createParams: String
    val createTrackingParams: String
}

interface IRequestCommentReplyDeleteParam : IRequestParam {
    val videoUrl: String
    val deleteUrl: String
    val deleteParams: String
    val deleteTrackingParams: String
}

/** The replies of a comment. */
interface IRequestCommentReplyListParam : IRequestParam {
    val videoUrl: String
    val commentId: String
}

/** An edit of the user's own comment or reply. */
interface IRequestCommentReplyUpdateParam : IRequestParam {
    val isComment: Boolean
    val videoUrl: String
    val updateText: String
    val updateUrl: String
    val updateParams: String
    val updateTrackingParams: String
}
