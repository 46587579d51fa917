package replyheader

import commentheader.ReplyHeaderViewModel

/** The head of a notification's replies page: the comment, and what the notification is about ([headerText], [headerThumbnail]). */
class HeaderItemModel(
    commentId: String, avatarUrl: String, channelName: String, publishAt: String, content: String, likeCount: String,
    likeSelected: Boolean, dislikeSelected: Boolean, val headerText: String, val headerThumbnail: String, listener: Listener
) : ReplyHeaderViewModel(commentId, avatarUrl, channelName, publishAt, content, likeCount, likeSelected, dislikeSelected, listener) {
    interface Listener : ReplyHeaderViewModel.Listener {
        fun onHeaderInfoClick()
    }
}

/** A long press on the header's comment copies its text. */
typealias HeaderLongClickListener = commentheader.CommentLongClickListener
