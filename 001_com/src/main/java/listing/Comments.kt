package listing

import android.view.View
import androidx.lifecycle.MutableLiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import items.CommentItemModel
import repo.CommentEvent

/** A row of a comment list. */
interface CommentItem {
    val item: IBusinessCommentItem

    /** Fills [view] (the list's item layout); its taps go to [page] (the list's view model) unless the row has a listener of its own. */
    fun bind(view: View, page: Any?)
}

/** Hears from a comment list whether it has more to load. */
interface CommentListener {
    fun updateHasMore(hasMore: Boolean)
}

/** A page that shows a comment list. */
interface CommentListHost

/** The rows of a comment list ([list]), changed as comments change. */
class CommentsAdapter(private val list: MutableLiveData<List<CommentItem>>) {
    private val rows get() = list.value.orEmpty()

    private fun indexOf(id: String) = rows.indexOfFirst { it.item.id == id }

    private fun set(rows: List<CommentItem>) {
        list.value = rows
    }

    /** A written comment goes first. */
    fun addComment(event: CommentEvent.Added) = set(listOf(CommentItemModel(event.item, false, null)) + rows)

    /** Replaces the row at [position], or (with -1) the row of [item]'s comment. */
    fun updateComment(position: Int, item: CommentItem) {
        val index = if (position in rows.indices) position else indexOf(item.item.id)
        if (index >= 0) set(rows.toMutableList().apply { this[index] = item })
    }

    fun removeComment(item: IBusinessCommentItem) = set(rows.filter { it.item.id != item.id })

    /** Removes the deleted comment's row; true when there was one. */
    fun deleteComment(event: CommentEvent.Deleted): Boolean {
        if (indexOf(event.commentId) < 0) return false
        set(rows.filter { it.item.id != event.commentId })
        return true
    }

    /** Hides the comment's row ([position] -1: wherever it is). */
    fun hideComment(item: IBusinessCommentItem, position: Int) = removeComment(item)

    /** A reply changed: its row shows the change. */
    fun update(event: CommentEvent.Updated) = change(event.item.id) { it.copyFor(event.item) }

    /** The row of [id], changed by [how]; true when there was one. */
    private fun change(id: String, how: (CommentItemModel) -> CommentItem): Boolean {
        val index = indexOf(id)
        if (index < 0) return false
        set(rows.toMutableList().apply { this[index] = how(this[index] as CommentItemModel) })
        return true
    }

    fun updateLikeState(event: CommentEvent.LikeChanged) = change(event.item.id) { it.copyFor(event.item) }

    fun replaceComment(id: String, item: CommentItem) = change(id) { item }

    fun removeComment(id: String) = set(rows.filter { it.item.id != id })

    /** A reply was written: the row it answers counts it; true when that row is in the list. */
    fun addReply(event: CommentEvent.ReplyAdded) = change(event.commentId) { it.withReplies(1) }

    fun changeReplyCount(id: String, delta: Int) = change(id) { it.withReplies(delta) }

    fun addItem(item: CommentItem) = add(item)

    /** Replaces the row at [position], or (with -1) the row of [item]'s comment. */
    fun updateItem(position: Int, item: CommentItem) = updateComment(position, item)

    fun removeItem(id: String) = removeComment(id)

    fun add(item: CommentItem) = set(rows + item)

    /** The comment [target] (an id) was edited into [item]. */
    fun replace(target: String, item: CommentItem) {
        val index = indexOf(target)
        if (index >= 0) set(rows.toMutableList().apply { this[index] = (item as CommentItemModel).answering(this[index].item) })
    }

    fun remove(reply: IBusinessCommentItem) = removeComment(reply)
}
