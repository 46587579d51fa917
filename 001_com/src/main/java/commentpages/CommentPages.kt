package commentpages

import android.app.Dialog
import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import editor.CommentContent
import free.tube.premium.mariodev.tuber.R
import org.schabi.newpipe.comment.add.AddCommentDialog
import org.schabi.newpipe.comment.edit.EditCommentDialog
import org.schabi.newpipe.comment.reply.RepliesFragment
import repo.CommentRepository

/** The pages and dialogs a comment list opens. */
object CommentPages {
    /** The replies of [item] over [from]'s page; with [showInput] the reply dialog opens on them. */
    fun openReplies(from: Fragment, url: String, item: IBusinessCommentItem, showInput: Boolean, hasChannel: Boolean, avatarUrl: String?) {
        val replies = RepliesFragment().apply {
            this.url = url
            commentId = item.id
            replyCount = item.replyCount
            this.showInput = showInput
            this.hasChannel = hasChannel
            this.avatarUrl = avatarUrl
            channelName = item.channelName
            publishAt = item.publishAt
            content = item.title
            likeCount = item.likeCount
            likeSelected = item.likeAction.isToggled
            dislikeSelected = item.dislikeAction.isToggled
            replyTrackingParams = item.replyTrackingParams
            replyUrl = item.replyUrl
            replyReplyParams = item.replyReplyParams
        }
        openOver(from, replies)
    }

    /** The dialog that writes a comment on the video [url]. */
    fun addComment(fm: FragmentManager, url: String) {
        val page = CommentRepository.lastPage(url)
        AddCommentDialog().apply {
            videoUrl = url
            replyUrl = page?.replyUrl
            replyParams = page?.replyParams
            replyTrackingParams = page?.replyTrackingParams
            isComment = true
        }.show(fm, null)
    }

    /** The dialog that replies to the comment [commentId] through its reply endpoint; with [to] it mentions that reply's author. */
    fun reply(
        fm: FragmentManager, url: String, commentId: String, replyUrl: String?, params: String?, trackingParams: String?, to: IBusinessCommentItem?,
        fromNotifications: Boolean = false
    ) {
        AddCommentDialog().apply {
            videoUrl = url
            this.commentId = commentId
            replyTo = to?.channelName
            replyToId = to?.channelId
            this.replyUrl = replyUrl
            replyParams = params
            replyTrackingParams = trackingParams
            isComment = false
            this.fromNotifications = fromNotifications
        }.show(fm, null)
    }

    /** The dialog that edits the user's [item] (a reply unless [isComment]). */
    fun edit(fm: FragmentManager, url: String, item: IBusinessCommentItem, content: CommentContent, isComment: Boolean, fromNotifications: Boolean = false) {
        EditCommentDialog().apply {
            videoUrl = url
            commentId = item.id
            updateUrl = item.updateUrl
            updateParams = item.updateParams
            updateTrackingParams = item.updateTrackingParams
            this.isComment = isComment
            this.content = content
            this.fromNotifications = fromNotifications
        }.show(fm, null)
    }

    /** Opens [page] over [from]'s page; back returns. */
    fun openOver(from: Fragment, page: Fragment) {
        from.parentFragmentManager.beginTransaction().add((from.requireView().parent as View).id, page).addToBackStack(null).commit()
    }

    /** Asks before a comment is deleted; [delete] runs on yes. */
    fun confirmDelete(context: Context, delete: () -> Unit): Dialog = AlertDialog.Builder(context)
        .setMessage(R.string.comment_delete_confirm)
        .setPositiveButton(R.string.comment_delete) { _, _ -> delete() }
        .setNegativeButton(android.R.string.cancel, null)
        .show()
}
