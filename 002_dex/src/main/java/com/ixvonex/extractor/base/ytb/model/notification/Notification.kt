/*
 * Models of the notification feed. Each item is a list item with its read state, avatar, sent
 * time, linked video and comment, the record request's address, endpoint and tracking, and its
 * menu options. The comment it links to comes back with its replies as a separate page.
 */
package com.ixvonex.extractor.base.ytb.model.notification

import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.ICommentItem

interface INotificationItem : IBaseItem {
    val isRead: Boolean
    val type: String
    val avatar: String
    val sentTime: String
    val videoId: String
    val videoUrl: String
    /**
     * recordUrl, recordEndpoint and clickTrackingParams have the same names as the fields of
     * IRequestRecordNotificationParam.
     */
    val recordUrl: String
    val clickTrackingParams: String
    val recordEndpoint: String
    val linkedCommentUrl: String
    val linkedCommentTrackingParams: String
    val linkedCommentId: String
    val optionList: List<INotificationItemOption>
    val id: String
    val url: String
    val image: String
    val title: String
    val desc: String
}

/** An entry of a notification's menu: hide it, or stop such notifications. */
interface INotificationItemOption {
    val iconType: String
    val title: String
    val optionUrl: String
    val clickTrackingParams: String
    val serializedOptOut: String
    val endpoint: String
}

/** The comment a notification points at, with its replies. */
interface INotificationComments {
    val headerText: String
    val headerThumbnail: String
    val videoId: String
    val commentList: List<ICommentItem>
}
