package base

import android.app.Dialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import dialogs.DialogRelation
import dialogs.DialogType
import permission.PermissionHelper
import queue.QueueStrategy

/**
 * A prompt with a title, a text and two buttons, their string ids in the arguments. The buttons
 * call [onPositiveClick] and [onNegativeClick]; cancelling calls [onCancelClickListener].
 */
abstract class BasePromptDialog : DialogFragment() {

    abstract val dialogType: DialogType

    /** The user agreed (the dialog is handed on, so the listener can act through it). */
    var onPositiveClickListener: ((BasePromptDialog?) -> Unit)? = null
    var negativeClickListener: ((View) -> Unit)? = null
    var onCancelClickListener: (() -> Unit)? = null

    open fun getScreenName(): String = javaClass.simpleName

    open fun onPositiveClick(view: View) {
        onPositiveClickListener?.invoke(this)
        dismiss()
    }

    /**
     * Asks for the overlay permission that background play needs: with it granted, [onGranted]
     * then [onDone] run; without it the system page that grants it opens.
     */
    fun requestBackgroundPlayPermission(onGranted: () -> Unit, onDone: () -> Unit) {
        val context = context ?: return
        if (PermissionHelper.hasPermission(context)) {
            onGranted()
            onDone()
        } else {
            PermissionHelper.requestPermission(context)
        }
    }

    /** Shows the prompt after those already queued ([QueueStrategy.Append]). */
    fun showInQueue(strategies: List<QueueStrategy>, fragmentManager: FragmentManager) {
        if (QueueStrategy.Append in strategies) show(fragmentManager, getScreenName())
    }

    open fun onNegativeClick(view: View) {
        negativeClickListener?.invoke(view)
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val builder = AlertDialog.Builder(requireContext())
        args.getInt(KEY_TITLE_ID).takeIf { it != 0 }?.let { builder.setTitle(it) }
        args.getInt(KEY_CONTENT_ID).takeIf { it != 0 }?.let { builder.setMessage(it) }
        args.getInt(KEY_POSITIVE_ID).takeIf { it != 0 }?.let { builder.setPositiveButton(it, null) }
        args.getInt(KEY_NEGATIVE_ID).takeIf { it != 0 }?.let { builder.setNegativeButton(it, null) }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // Set here, not in the builder, so a click does not close the dialog by itself.
        (dialog as? AlertDialog)?.run {
            getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener { onPositiveClick(it) }
            getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener { onNegativeClick(it) }
        }
    }

    override fun onCancel(dialog: android.content.DialogInterface) {
        super.onCancel(dialog)
        onCancelClickListener?.invoke()
    }

    /** Shows the prompt unless another one shows, or over it when the relations say Cover. */
    fun showWithRelations(relations: List<DialogRelation>, fragmentManager: FragmentManager) {
        if (DialogRelation.Cover in relations || fragmentManager.fragments.none { it is BasePromptDialog }) {
            show(fragmentManager, getScreenName())
        }
    }

    companion object {
        const val KEY_TITLE_ID = "key_title_id"
        const val KEY_CONTENT_ID = "key_content_id"
        const val KEY_POSITIVE_ID = "key_positive_id"
        const val KEY_NEGATIVE_ID = "key_negative_id"

        fun buildArguments(titleId: Int, contentId: Int, positiveId: Int, negativeId: Int): Bundle = Bundle().apply {
            putInt(KEY_TITLE_ID, titleId)
            putInt(KEY_CONTENT_ID, contentId)
            putInt(KEY_POSITIVE_ID, positiveId)
            putInt(KEY_NEGATIVE_ID, negativeId)
        }
    }
}
