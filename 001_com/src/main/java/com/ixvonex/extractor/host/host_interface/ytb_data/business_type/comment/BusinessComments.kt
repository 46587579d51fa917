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
    override val replyComments: List<IBusinessCommentItem>
}

/** The comment; [replies] overrides its reply count once the app knows a later one. */
class BusinessCommentItem(private val comment: ICommentItem, override val parentId: String? = null, private val replies: String? = null) :
    IBusinessCommentItem, ICommentItem by comment {
    override val replyCount get() = replies ?: comment.replyCount
    override val replyComments get() = comment.replyComments.map { BusinessCommentItem(it, comment.id) }
}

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

    /** Where the next page starts: "" when there is none. */
    val nextPage: String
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
    override val nextPage = if (comments.hasMoreComments) NEXT else ""

    companion object {
        /** The token of a next page: the plug-in keeps where it continues from. */
        const val NEXT = "next"
    }
}
