/*
 * Keeps the header of a notification's comments page as observable values that other code updates,
 * and draws them into a header binding. bind observes each value for the owner's lifetime and
 * redraws only its own part of the view. Highlighted replies are ReplyItemModels. The header
 * inflates one h3 row per reply, and each model fills its row through a CommentItemModel. The
 * model then forwards every tap on that row, together with the parent comment, to its own
 * listener.
 */
package highlight

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ixvonex.extractor.base.ytb.model.ICommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import editor.CommentContent
import free.tube.premium.mariodev.tuber.R
import items.CommentItemModel
import livedata.ObservableData
import org.schabi.newpipe.databinding.ListNotificationCommentsHeaderBinding

/**
 * The head of a notification's comments page: what the notification is about ([text],
 * [thumbnail]), the comment it points at, and that comment's highlighted [replies].
 */
class CommentHeader(private val listener: Listener) {
    /**
     * Implemented by the page; the header only ever calls onHeaderInfoClick and onClickReplies
     * itself.
     */
    interface Listener {
        fun onHeaderInfoClick()
        fun onRetryClick()
        fun onHighlightedReplyClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onClickReplies(comment: IBusinessCommentItem)
    }

    /**
     * Null hides the comment row; any other model is bound into it.
     */
    val comment = ObservableData<CommentItemModel?>()
    val thumbnail = ObservableData<String>()
    val text = ObservableData<String>()
    /**
     * Kept apart from replies, so whoever updates the list must also set this flag;
     * HeaderListHelper sets it from the list's emptiness.
     */
    val hasReplies = ObservableData(false)
    val replies = ObservableData<List<ReplyItemModel>>()

    /** The menu that orders the comments: the page shows one thread, so it opens all of its replies. */
    fun onCommentSortOptionMenuClick() {
        // With no comment yet, the tap does nothing.
        comment.current()?.let { listener.onClickReplies(it.item) }
    }

    /** The "more" menu: what the notification is about. */
    fun onShowMoreOptionMenuClick() = listener.onHeaderInfoClick()

    /** Shows the header in [binding] while [owner] lives. */
    fun bind(binding: ListNotificationCommentsHeaderBinding, owner: LifecycleOwner) {
        text.observe(owner) { binding.headerText.text = it }
        comment.observe(owner) { model ->
            binding.comment.visibility = if (model == null) View.GONE else View.VISIBLE
            model?.bind(binding.comment, null)
        }
        // Every change rebuilds all reply rows; without removeAllViews the new rows would pile up
        // below the old ones.
        replies.observe(owner) { list ->
            binding.replies.removeAllViews()
            list.forEach { reply ->
                val row = LayoutInflater.from(binding.root.context).inflate(R.layout.h3, binding.replies, false)
                // The row is inflated unattached and filled before addView, so each row is
                // attached exactly once.
                reply.bind(row)
                binding.replies.addView(row)
            }
        }
        // Only the flag hides or shows the block; an empty replies list alone leaves it as it was.
        hasReplies.observe(owner) { binding.replies.visibility = if (it) View.VISIBLE else View.GONE }
    }
}

/** A highlighted [reply] under the notification's [comment] (layout h3); its taps go to [listener]. */
class ReplyItemModel(val comment: IBusinessCommentItem, reply: ICommentItem, private val listener: Listener) {
    /**
     * A plain reply is wrapped with the comment's id as its parent, so it knows which comment it
     * answers.
     */
    val reply: IBusinessCommentItem = reply as? IBusinessCommentItem ?: BusinessCommentItem(reply, comment.id)

    interface Listener {
        fun onReplyClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyAvatarClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyToReplyClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyLikeClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyDislikeClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyDeleteClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReplyEditClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem, content: CommentContent)
    }

    /**
     * The row is a folded, highlighted reply, so its replies link is hidden; it gets no page, so
     * taps reach only this listener, each sent with the header comment and this reply instead of
     * the item the row reports.
     */
    fun bind(row: View) = CommentItemModel(reply, true, object : CommentItemModel.ItemListener {
        override fun onLike(item: IBusinessCommentItem) = listener.onReplyLikeClick(comment, reply)
        override fun onDislike(item: IBusinessCommentItem) = listener.onReplyDislikeClick(comment, reply)
        override fun onAvatarClick(item: IBusinessCommentItem) = listener.onReplyAvatarClick(comment, reply)
        override fun onDeleteComment(item: IBusinessCommentItem) = listener.onReplyDeleteClick(comment, reply)
        override fun onEditComment(item: IBusinessCommentItem, content: CommentContent) = listener.onReplyEditClick(comment, reply, content)
        override fun onClickReplyIcon(item: IBusinessCommentItem) = listener.onReplyToReplyClick(comment, reply)
        // clickReplies is ignored, since this row's replies link is hidden.
        override fun onClickRow(item: IBusinessCommentItem, clickReplies: Boolean) = listener.onReplyClick(comment, reply)
    }, highlighted = true).bind(row, null)
}
