/*
 * Holds a comment action's two states, default and toggled, each with its URL, action, tracking
 * params and vote status, plus a mutable isToggled flag. Only isToggled can change after
 * construction.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment

import com.ixvonex.extractor.base.ytb.model.ICommentAction

data class BusinessCommentAction(
    override var isToggled: Boolean,
    override val defaultUrl: String,
    override val defaultAction: String,
    override val defaultTrackingParams: String,
    override val defaultVoteStatus: String,
    override val toggledUrl: String,
    override val toggledAction: String,
    override val toggledTrackingParams: String,
    override val toggledVoteStatus: String
) : IBusinessCommentAction {
    /**
     * Copies every field of an ICommentAction. isToggled is copied by value, so setting it on this
     * copy does not change the source object.
     */
    constructor(commentAction: ICommentAction) : this(
        commentAction.isToggled,
        commentAction.defaultUrl,
        commentAction.defaultAction,
        commentAction.defaultTrackingParams,
        commentAction.defaultVoteStatus,
        commentAction.toggledUrl,
        commentAction.toggledAction,
        commentAction.toggledTrackingParams,
        commentAction.toggledVoteStatus
    )
}
