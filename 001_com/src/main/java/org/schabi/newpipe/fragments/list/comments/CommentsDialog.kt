package org.schabi.newpipe.fragments.list.comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import panel.CommentsHost
import theme.dialogThemeResId

/**
 * The comments of a video (its arguments: "url") in a dialog, as CommentsDialogViewModel holds them:
 * the panel that holds the comments page and the replies pages opened over it, and closes them.
 */
class CommentsDialog : DialogFragment(), CommentsHost {
    private val vm get() = ViewModelProvider(this)[CommentsDialogViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, requireContext().dialogThemeResId())
        vm.arguments.value = arguments
        vm.dialogVisible.value = true
        vm.cancelable.value = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        vm.cancelable.observe(viewLifecycleOwner) { isCancelable = it }
        vm.dialogVisible.observe(viewLifecycleOwner) { if (!it) dismiss() }
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(view.id, vm.fragmentClass.value!!, vm.arguments.value).commit()
        }
    }

    override fun closeComments() {
        vm.dialogVisible.value = false
    }

    override fun closeReplies() {
        childFragmentManager.popBackStack()
    }

    /** The login page shows instead of the panels. */
    override fun onLoginPromptShown() = closeComments()

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
}
