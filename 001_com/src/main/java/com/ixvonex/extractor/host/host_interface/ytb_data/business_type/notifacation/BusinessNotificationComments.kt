package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation

import com.ixvonex.extractor.base.ytb.model.notification.INotificationComments
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.IBusinessYtbData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem

/** The comment a notification points at, with its highlighted replies, under a header. */
interface IBusinessNotificationComments : IBusinessYtbData {
    val nextPage: String
    val headerThumbnail: String
    val headerText: String
    val commentList: List<IBusinessCommentItem>
}

/** The page, which is one: its next page is "". */
class BusinessNotificationComments(comments: INotificationComments) : IBusinessNotificationComments {
    override val nextPage = ""
    override val headerThumbnail = comments.headerThumbnail
    override val headerText = comments.headerText
    override val commentList = comments.commentList.map { BusinessCommentItem(it) }
}
