package headerlist

import highlight.CommentHeader
import highlight.ReplyItemModel
import items.CommentItemModel
import repo.CommentEvent

/** Keeps the notification page's header (its comment and highlighted replies) in step with changes. */
class HeaderListHelper(private val header: CommentHeader) {
    private val replies get() = header.replies.current().orEmpty()

    private fun setReplies(list: List<ReplyItemModel>) {
        header.replies.update(list)
        header.hasReplies.update(list.isNotEmpty())
    }

    /** A like or dislike of the header's comment or of one of its replies. */
    fun updateLikeState(event: CommentEvent.LikeChanged) {
        header.comment.current()?.takeIf { it.item.id == event.item.id }?.let { header.comment.update(it.copyFor(event.item)) }
        if (replies.any { it.reply.id == event.item.id }) setReplies(replies)
    }

    fun replaceReply(id: String, model: ReplyItemModel) = setReplies(replies.map { if (it.reply.id == id) model else it })

    fun replaceComment(id: String, model: CommentItemModel) {
        if (header.comment.current()?.item?.id == id) header.comment.update(model)
    }

    fun changeReplyCount(id: String, delta: Int) {
        header.comment.current()?.takeIf { it.item.id == id }?.let { header.comment.update(it.withReplies(delta)) }
    }

    fun addReply(model: ReplyItemModel) = setReplies(replies + model)

    fun removeReply(id: String) = setReplies(replies.filter { it.reply.id != id })
}
