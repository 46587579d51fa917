package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment

import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.base.ytb.model.IComments
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData

/**
 * A comment or reply as the app shows it: the plug-in's comment, whose like states the app
 * toggles, and for a reply the comment it answers.
 */
interface IBusinessCommentItem : ICommentItem, IBusinessYtbData {
    val parentId: String?
}

class BusinessCommentItem(comment: ICommentItem, override val parentId: String? = null) : IBusinessCommentItem, ICommentItem by comment

/** An order the comments can be listed in. */
interface IBusinessCommentSortType : IComments.ISortType, IBusinessYtbData

class BusinessCommentSortType(sortType: IComments.ISortType) : IBusinessCommentSortType, IComments.ISortType by sortType

/** A page of comments or replies, with the count, the orders, and whether the user has a channel. */
interface IBusinessComments : IBusinessYtbData {
    val commentCount: String
    val commentList: List<IBusinessCommentItem>
    val sortTypeList: List<IBusinessCommentSortType>
    val hasMoreComments: Boolean
    val hasChannel: Boolean
    val replyUrl: String
    val replyParams: String
    val replyTrackingParams: String
}

/** The page; with [parentId], a page of that comment's replies. */
class BusinessComments(comments: IComments, parentId: String? = null) : IBusinessComments {
    override val commentCount = comments.commentCount
    override val commentList = comments.commentList.map { BusinessCommentItem(it, parentId) }
    override val sortTypeList = comments.sortTypeList.map { BusinessCommentSortType(it) }
    override val hasMoreComments = comments.hasMoreComments
    override val hasChannel = comments.hasChannel
    override val replyUrl = comments.replyUrl
    override val replyParams = comments.replyParams
    override val replyTrackingParams = comments.replyTrackingParams
}
