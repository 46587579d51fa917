package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment

/** A comment's like or dislike: the request when it is off, and when it is on. */
interface IBusinessCommentAction {
    var isToggled: Boolean
    val defaultUrl: String
    val defaultAction: String
    val defaultTrackingParams: String
    val defaultVoteStatus: String
    val toggledUrl: String
    val toggledAction: String
    val toggledTrackingParams: String
    val toggledVoteStatus: String
}
