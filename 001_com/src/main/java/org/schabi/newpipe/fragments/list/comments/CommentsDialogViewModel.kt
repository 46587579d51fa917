package org.schabi.newpipe.fragments.list.comments

import android.os.Bundle
import androidx.fragment.app.Fragment
import c2.d0_2
import com.ixvonex.base_impl.mvvm.PageViewModel
import dialogs.ExitActions
import org.schabi.newpipe.comment.ui.CommentsFragment

/**
 * 评论的弹框VM
 */
class CommentsDialogViewModel : PageViewModel(), ExitActions {

    /**
     * Starts hidden and non-cancelable until a caller sets these values.
     */
    val dialogVisible = d0_2(false)

    override fun dialogVisibleData() = dialogVisible

    override fun onExit() {
    }

    val cancelable = d0_2(false)

    override fun cancelableData() = cancelable

    /**
     * 评论的 fragment 的参数
     */
    val arguments: d0_2<Bundle?> = d0_2()

    /**
     * 评论的 fragment 的 class
     */
    val fragmentClass: d0_2<Class<out Fragment>> = d0_2()

    /**
     * fragmentClass holds CommentsFragment from construction, so callers only need to supply
     * arguments.
     */
    init {
        fragmentClass.k(CommentsFragment::class.java)
    }

}
