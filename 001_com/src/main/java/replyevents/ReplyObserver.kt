/*
 * A plain Observer that maps the UiAction values of a notification's replies page onto the player,
 * the avatar handler, the delete confirmation, the edit and reply pages, and the login prompt. The
 * edit and reply pages open with fromNotifications = true. The replies page's delegate opens the
 * same pages without that flag.
 */
package replyevents

import androidx.lifecycle.Observer
import commentpages.CommentPages
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import org.schabi.newpipe.comment.notification.NotificationRepliesFragment
import org.schabi.newpipe.comment.notification.NotificationRepliesViewModel.UiAction
import player.PlayerManager

/** Turns a notification's replies page's actions into its dialogs and the login. */
class ReplyObserver(private val fragment: NotificationRepliesFragment) : Observer<UiAction> {
    /**
     * Every action is ignored while url is null, even NotLoggedIn and OpenVideoInfo, which never
     * read it.
     */
    override fun onChanged(value: UiAction) {
        val url = fragment.url ?: return
        // The edit and reply pages are added to this fragment's child fragment manager, not the
        // activity's.
        val fm = fragment.childFragmentManager
        when (value) {
            // NotLoggedIn is an object, so it is matched by equality and not with is.
            UiAction.NotLoggedIn -> fragment.showLoginPrompt()
            is UiAction.OpenVideoInfo -> PlayerManager.start(fragment.requireContext(), MainPlayer.PlayerKind.VIDEO, value.videoUrl)
            is UiAction.OpenAvatar -> fragment.viewModel.headerItemModel.replyAddHandler.handleAvatarClick(value.item)
            is UiAction.ConfirmDelete -> CommentPages.confirmDelete(fragment.requireContext(), value.action)
            is UiAction.EditComment -> CommentPages.edit(fm, url, value.item, value.content, false, fromNotifications = true)
            is UiAction.OpenReplies -> CommentPages.reply(
                fm, url, fragment.commentId ?: "", fragment.replyUrl, fragment.replyReplyParams, fragment.replyTrackingParams, value.item,
                fromNotifications = true
            )
        }
    }
}
