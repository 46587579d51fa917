/*
 * View model for the comments dialog. It starts hidden and not cancelable, and its ExitActions
 * overrides hand back these same LiveData objects. It names CommentsFragment as the fragment to
 * show, while the arguments stay unset until a caller supplies them.
 */
package org.schabi.newpipe.fragments.list.comments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ixvonex.base_impl.mvvm.PageViewModel
import dialogs.ExitActions
import org.schabi.newpipe.comment.ui.CommentsFragment

/**
 * 评论的弹框VM
 */
class CommentsDialogViewModel : PageViewModel(), ExitActions {

    val dialogVisible = MutableLiveData(false)

    /**
     * Returns the field itself, so a write to dialogVisible is what the ExitActions side observes.
     */
    override fun dialogVisibleData() = dialogVisible

    /**
     * Exiting has no effect on this view model's state.
     */
    override fun onExit() {
    }

    val cancelable = MutableLiveData(false)

    override fun cancelableData() = cancelable

    /**
     * 评论的 fragment 的参数
     */
    val arguments: MutableLiveData<Bundle?> = MutableLiveData()

    /**
     * 评论的 fragment 的 class
     */
    val fragmentClass: MutableLiveData<Class<out Fragment>> = MutableLiveData()

    init {
        // Set once at construction; it stays CommentsFragment unless a caller replaces it.
        fragmentClass.value = CommentsFragment::class.java
    }

}
