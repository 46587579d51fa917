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

interface IRequestCommentReplyAddParam : IRequestParam

interface IRequestCommentReplyDeleteParam : IRequestParam {
    val videoUrl: String
    val deleteUrl: String
    val deleteParams: String
    val deleteTrackingParams: String
}

interface IRequestCommentReplyListParam : IRequestParam

interface IRequestCommentReplyUpdateParam : IRequestParam
