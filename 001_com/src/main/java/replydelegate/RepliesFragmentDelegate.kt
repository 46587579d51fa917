/*
 * Sends each action that the replies view model emits to the right place: the reply or edit page
 * in the fragment's child fragment manager, the delete confirmation, the avatar handler, or the
 * login prompt. The delegate holds no state. Call observeEvents only while the fragment has a
 * view, because it observes against viewLifecycleOwner.
 */
package replydelegate

import commentpages.CommentPages
import event.ObserverWrapper
import org.schabi.newpipe.comment.reply.RepliesFragment
import org.schabi.newpipe.comment.reply.RepliesViewModel.ReplyUiAction

/** Turns the replies page's actions into its dialogs and the login. */
class RepliesFragmentDelegate(private val fragment: RepliesFragment) {
    fun observeEvents() = fragment.viewModel().events.observe(fragment.viewLifecycleOwner, ObserverWrapper { event ->
        val url = fragment.url ?: return@ObserverWrapper
        // Every action, SignInRequired included, is dropped while the fragment has no url. A
        // missing commentId reaches the reply page as an empty string.
        when (val action = event.data) {
            is ReplyUiAction.OpenReplies -> CommentPages.reply(
                fragment.childFragmentManager, url, fragment.commentId ?: "", fragment.replyUrl, fragment.replyReplyParams,
                fragment.replyTrackingParams, action.item
            )
            is ReplyUiAction.AvatarClick -> fragment.viewModel().headerItemModel.replyAddHandler.handleAvatarClick(action.item)
            is ReplyUiAction.EditRequest -> CommentPages.edit(fragment.childFragmentManager, url, action.item, action.content, false)
            is ReplyUiAction.DeleteRequest -> CommentPages.confirmDelete(fragment.requireContext(), action.action)
            // SignInRequired is an object, so it is matched by equality and not with is.
            ReplyUiAction.SignInRequired -> fragment.requireLogin()
        }
    })
}
