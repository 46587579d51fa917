/*
 * Maps a notification's replies page to the comments page's generated binding and binds that
 * page's header by hand. The header binding looks up the reply text, the like and dislike counts
 * and the add-reply row. It fills the header's texts whenever a header model is assigned.
 */
package bindings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import free.tube.premium.mariodev.tuber.R
import replyheader.HeaderItemModel

/** A notification's replies page (layout dc, the comments page's layout): the same binding. */
typealias FragmentNotificationCommentsBinding = org.schabi.newpipe.databinding.FragmentNotificationCommentsBinding

/** The head of a notification's replies page (layout list_notification_replies_header). */
class ListNotificationRepliesHeaderBinding(root: android.view.View) : databinding.HandBinding(root) {
    val text: TextView = root.findViewById(R.id.reply_header_text)
    val tvLike: TextView = root.findViewById(R.id.tvLike)
    val tvDislike: TextView = root.findViewById(R.id.tvDislike)
    /**
     * The add-reply row is wrapped in its own comments-header binding.
     */
    val vAddReply = databinding.ListCommentsHeaderBinding(root.findViewById(R.id.vAddReply))

    var header: HeaderItemModel? = null
        set(value) {
            // A null assignment returns before anything changes, so the field and the shown texts
            // keep the last model.
            field = value ?: return
            root.findViewById<TextView>(R.id.notification_header_text).text = value.headerText
            root.findViewById<TextView>(R.id.reply_header_author).text = value.channelName
            root.findViewById<TextView>(R.id.reply_header_time).text = value.publishAt
            text.text = value.content
            tvLike.text = value.likeCount
        }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListNotificationRepliesHeaderBinding(inflater.inflate(R.layout.list_notification_replies_header, parent, attach))
    }
}
