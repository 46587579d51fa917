package com.ixvonex.extractor.dex.ytb.parse.bean.comment

import com.ixvonex.extractor.base.ytb.model.ICommentAction

/** A comment's like (or dislike): the request that sets it, the one that takes it back, and
 *  which of the two states holds. */
class CommentAction : ICommentAction {
    override var isToggled: Boolean = false
    override var defaultUrl: String = ""
    override var defaultAction: String = ""
    override var defaultTrackingParams: String = ""
    override var defaultVoteStatus: String = ""
    override var toggledUrl: String = ""
    override var toggledAction: String = ""
    override var toggledTrackingParams: String = ""
    override var toggledVoteStatus: String = ""
}
