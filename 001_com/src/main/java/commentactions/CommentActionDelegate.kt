/*
 * Takes each UiEvent of a NotificationCommentsFragment and performs one action for it. The actions
 * are the login, reply and edit pages in the fragment's child manager, a replies page opened over
 * the fragment, a channel through a shared ReplyAddHandler, the video player, or a delete
 * confirmation. Only the delete branch returns its dialog; every other branch falls through to
 * null. refresh redraws the list in the fragment's current view.
 */
package commentactions

import android.app.Dialog
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import commentpages.CommentPages
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import org.schabi.newpipe.comment.notification.NotificationCommentsFragment
import org.schabi.newpipe.comment.notification.NotificationCommentsViewModel.UiEvent
import org.schabi.newpipe.comment.notification.NotificationRepliesFragment
import player.PlayerManager
import items.ReplyAddHandler
import livedata.ObservableData

/** Turns a notification's comments page's actions into its dialogs, pages and the login. */
class CommentActionDelegate(private val fragment: NotificationCommentsFragment) {
    /**
     * Read on each use, so the fragment's current URL is the one passed on.
     */
    private val url get() = fragment.url ?: ""
    /**
     * Re-read each time, so actions always go to the fragment's current child manager.
     */
    private val fm get() = fragment.childFragmentManager

    /** Carries out [event]; the dialog it shows, if any. */
    fun showDialog(event: UiEvent): Dialog? {
        when (event) {
            UiEvent.NotLoggedIn -> fragment.openLoginIfNeeded()
            is UiEvent.ReplyClick -> CommentPages.reply(
                fm, url, event.comment.id, event.comment.replyUrl, event.comment.replyReplyParams, event.comment.replyTrackingParams,
                event.replyTo, fromNotifications = true
            )
            is UiEvent.OpenComments -> CommentPages.openOver(fragment, NotificationRepliesFragment().apply {
                url = event.videoUrl
                params = ""
                commentId = event.item.id
                channelName = event.item.channelName
                publishAt = event.item.publishAt
                content = event.item.title
                likeCount = event.item.likeCount
                likeSelected = event.item.likeAction.isToggled
                dislikeSelected = event.item.dislikeAction.isToggled
                replyCount = event.item.replyCount
                replyUrl = event.item.replyUrl
                replyReplyParams = event.item.replyReplyParams
                replyTrackingParams = event.item.replyTrackingParams
                showInput = event.isReply
                hasChannel = true
                headerText = event.infoText
                headerThumbnail = event.infoThumbnail
            })
            is UiEvent.AvatarClick -> channelOf.handleAvatarClick(event.item)
            is UiEvent.OpenInfo -> PlayerManager.start(fragment.requireContext(), MainPlayer.PlayerKind.VIDEO, event.videoUrl)
            is UiEvent.DeleteComment -> return CommentPages.confirmDelete(fragment.requireContext(), event.action)
            is UiEvent.EditComment -> CommentPages.edit(fm, url, event.item, event.content, event.isEditFirst, fromNotifications = true)
        }
        // Reached by every branch except the delete confirmation.
        return null
    }

    /** Draws the list again. */
    fun refresh() {
        // Does nothing when the fragment has no view, no recyclerView or no adapter; otherwise
        // every row rebinds.
        fragment.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
    }

    /**
     * One handler for the whole class, built with a listener and two new ObservableData instances.
     */
    private companion object {
        /** Opens a commenter's channel. */
        val channelOf = ReplyAddHandler(object : ReplyAddHandler.ReplyAddListener {
            // A tap on the add header does nothing here.
            override fun onAddHeaderClick() = Unit
        }, ObservableData(), ObservableData())
    }
}
