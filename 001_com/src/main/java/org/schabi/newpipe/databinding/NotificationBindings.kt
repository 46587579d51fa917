package org.schabi.newpipe.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import free.tube.premium.mariodev.tuber.R
import commentlist.CommentListContract
import highlight.CommentHeader
import org.schabi.newpipe.comment.notification.NotificationCommentsViewModel

/** A notification's comments or replies page (layout fragment_notification_comments). */
class FragmentNotificationCommentsBinding(root: View) : databinding.CommentListBinding(root) {
    /** The comment a notification opened shows above the list: the page is empty only without it. */
    override fun isEmpty(vm: CommentListContract<*>) =
        super.isEmpty(vm) && (vm as? NotificationCommentsViewModel)?.header?.comment?.current() == null
}

/** The head of a notification's comments page (layout list_notification_comments_header). */
class ListNotificationCommentsHeaderBinding(root: View) : databinding.HandBinding(root) {
    val headerText: TextView = root.findViewById(R.id.notification_header_text)
    val comment: View = root.findViewById(R.id.notification_header_comment)
    val replies: LinearLayout = root.findViewById(R.id.notification_header_replies)
    val sortOption: TextView = root.findViewById(R.id.sortOption)
    val moreOption: TextView = root.findViewById(R.id.moreOption)
    private var binder: CommentHeader? = null

    fun setBinder(binder: CommentHeader) {
        this.binder = binder
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListNotificationCommentsHeaderBinding(inflater.inflate(R.layout.list_notification_comments_header, parent, attach))
    }
}
