package items

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import databinding.ListCommentsHeaderBinding
import editor.CommentContent
import free.tube.premium.mariodev.tuber.R
import listing.CommentItem
import livedata.ObservableData
import org.schabi.newpipe.App
import util.notifyMsg

/**
 * A comment as a row of a list (the item layout h3): its author, time, text, likes and replies,
 * and for the user's own comment edit and delete. With [foldedRevel] (a reply) or as the page's
 * [isHeader] it does not offer replies of its own; [highlighted] it stands out. Its taps go to
 * [itemListener], or to the list's view model.
 */
class CommentItemModel(
    override val item: IBusinessCommentItem,
    val foldedRevel: Boolean,
    val itemListener: ItemListener?,
    val highlighted: Boolean = false,
    val isHeader: Boolean = false
) : CommentItem {

    interface ItemListener {
        fun onLike(item: IBusinessCommentItem)
        fun onDislike(item: IBusinessCommentItem)
        fun onAvatarClick(item: IBusinessCommentItem)
        fun onDeleteComment(item: IBusinessCommentItem)
        fun onEditComment(item: IBusinessCommentItem, content: CommentContent)
        fun onClickReplyIcon(item: IBusinessCommentItem)
        fun onClickRow(item: IBusinessCommentItem, clickReplies: Boolean)
    }

    /** This row for the comment's new state ([changed] answers what this row's comment answered). */
    fun copyFor(changed: IBusinessCommentItem) = CommentItemModel(answering(changed, item), foldedRevel, itemListener, highlighted, isHeader)

    /** This row (an edit of [old]), answering the comment [old] answered. */
    fun answering(old: IBusinessCommentItem) = CommentItemModel(answering(item, old), foldedRevel, itemListener, highlighted, isHeader)

    /** This row with [delta] more replies. */
    fun withReplies(delta: Int) = CommentItemModel(
        BusinessCommentItem(item, item.parentId, ((item.replyCount.toIntOrNull() ?: 0) + delta).coerceAtLeast(0).toString()),
        foldedRevel, itemListener, highlighted, isHeader
    )

    private fun answering(changed: IBusinessCommentItem, old: IBusinessCommentItem) =
        if (changed.parentId != null || old.parentId == null) changed else BusinessCommentItem(changed, old.parentId)

    override fun bind(view: View, page: Any?) {
        val listener = itemListener ?: page as? ItemListener
        view.setBackgroundColor(if (highlighted) 0xFFFFF8E1.toInt() else 0)
        fun text(id: Int, value: CharSequence?, onClick: (() -> Unit)? = null) = view.findViewById<TextView>(id).apply {
            text = value
            setOnClickListener(onClick?.let { { _: View -> it() } })
        }
        text(R.id.comment_author, item.channelName) { listener?.onAvatarClick(item) }
        text(R.id.comment_time, item.publishAt)
        text(R.id.comment_text, item.title) { listener?.onClickRow(item, false) }
            .setOnLongClickListener { copyComment(it, item.title) }
        text(R.id.comment_like, item.likeCount) { listener?.onLike(item) }.isSelected = item.likeAction.isToggled
        text(R.id.comment_dislike, view.context.getString(R.string.comment_dislike)) { listener?.onDislike(item) }.isSelected =
            item.dislikeAction.isToggled
        text(R.id.comment_reply, view.context.getString(R.string.comment_reply)) { listener?.onClickReplyIcon(item) }
        text(R.id.comment_replies, view.context.getString(R.string.a7q, item.replyCount)) { listener?.onClickRow(item, true) }.visibility =
            if (foldedRevel || isHeader || item.replyCount.isEmpty() || item.replyCount == "0") View.GONE else View.VISIBLE
        val own = if (item.isMyComment) View.VISIBLE else View.GONE
        text(R.id.comment_edit, view.context.getString(R.string.comment_edit)) { listener?.onEditComment(item, CommentContent.of(item)) }.visibility = own
        text(R.id.comment_delete, view.context.getString(R.string.comment_delete)) { listener?.onDeleteComment(item) }.visibility = own
    }
}

/** Copies a comment's [text] and says so. */
fun copyComment(view: View, text: String): Boolean {
    val clipboard = view.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("comment item", text))
    notifyMsg(R.string.b2)
    return true
}

/**
 * The bar that writes a comment or reply (list_comments_header): the input hint [inputHintRes];
 * a tap on it goes to [listener]. [avatarUrl] is the signed-in user's picture.
 */
class ReplyAddHandler(
    private val listener: ReplyAddListener,
    val avatarUrl: ObservableData<String?>,
    val inputHintRes: ObservableData<Int>
) {
    interface ReplyAddListener {
        fun onAddHeaderClick()
    }

    fun bind(binding: ListCommentsHeaderBinding, owner: LifecycleOwner) {
        inputHintRes.observe(owner) { binding.hint.setText(it) }
        binding.root.setOnClickListener { listener.onAddHeaderClick() }
    }

    /** The commenter's channel, as the page of its link. */
    fun handleAvatarClick(item: IBusinessCommentItem) = App.instance.startActivity(
        Intent(Intent.ACTION_VIEW, Uri.parse(item.channelUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}
