/*
 * Shows a dialog docked at the bottom of the screen for editing an existing comment or reply, with
 * the editor prefilled from the stored comment content. Android calls the lifecycle methods in
 * order. onCreate restores the @State fields and copies them into the view model, and onCreateView
 * inflates the layout and sets the binding. onViewCreated then fills and wires the editor, and
 * onStart sizes the window and raises the keyboard. Icepick saves the @State fields to the bundle
 * and reads them back when the dialog is recreated.
 */
package org.schabi.newpipe.comment.edit

import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import icepick.Icepick
import icepick.State
import editing.ActionObserver
import editing.CommentEditViewModel
import editing.CommentTextWatcher
import editing.ContentObserver
import editing.ErrorObserver
import editing.SubmitClickListener
import editor.CommentContent
import kotlin.jvm.JvmField
import span.MentionSpan
import free.tube.premium.mariodev.tuber.R
import databinding.AddCommentDialogBinding
import theme.dialogThemeResId
import event.ObserverWrapper
import viewtree.ViewTreeOwners

class EditCommentDialog : DialogFragment() {
    @State
    @JvmField
    var videoUrl: String? = null

    @State
    @JvmField
    var commentId: String? = null

    @State
    @JvmField
    var updateUrl: String? = null

    @State
    @JvmField
    var updateParams: String? = null

    @State
    @JvmField
    var updateTrackingParams: String? = null

    @State
    @JvmField
    var isComment: Boolean = true

    @State
    @JvmField
    var fromNotifications: Boolean = false

    /**
     * This field is saved and restored with CommentContent's own bundler; null means the editor
     * starts empty.
     */
    @State(CommentContent.CommentContentBundler::class)
    @JvmField
    var content: CommentContent? = null

    /**
     * Assigned in onCreateView, so onViewCreated and onStart can use it, but nothing may read it
     * before that call.
     */
    private lateinit var binding: AddCommentDialogBinding
    val viewModel: CommentEditViewModel by viewModels()

    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.tvTitle.isVisible = false
        binding.vShadow.isVisible = false

        binding.etContent.addTextChangedListener(CommentTextWatcher(binding))
        binding.etContent.setHint(if (isComment) R.string.comment_category_edit else R.string.reply_to)

        // This local text shadows the content field and stays empty when no content was passed in.
        var content: CharSequence = ""
        if (this.content != null) {
            val builder = SpannableStringBuilder()
            for (item in this.content!!.items) {
                // Items with empty text are skipped, even when they carry a mention.
                if (item.text.isEmpty()) continue
                // A mention item adds a single "@" that carries a MentionSpan; with a 5-character
                // builder, the span covers index 5 to 6, and text inserted at its start joins the
                // span.
                if (item.mention.isNotEmpty()) {
                    val span = MentionSpan(item.mention, item.mentionId())
                    val start = builder.length
                    builder.append("@")
                    builder.setSpan(span, start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    builder.append(item.text)
                }
            }

            // The builder is copied into an immutable SpannedString before the text is set on the
            // editor.
            content = SpannedString(builder)
        }

        binding.etContent.setText(content)

        viewModel.contentState.observe(viewLifecycleOwner, ContentObserver(this))

        binding.submitComment.setOnClickListener(SubmitClickListener(this))

        viewModel.actionState.observe(viewLifecycleOwner, ActionObserver(this))

        viewModel.errorState.observe(viewLifecycleOwner, ObserverWrapper(ErrorObserver(this)))
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring here, before the copy into the view model below, means a recreated dialog
        // passes its saved values rather than the defaults.
        Icepick.restoreInstanceState(this, savedInstanceState)
        setStyle(STYLE_NO_TITLE, requireContext().dialogThemeResId())

        viewModel.apply {
            // Null strings reach the view model as empty strings.
            this.videoUrl = this@EditCommentDialog.videoUrl.orEmpty()
            this.commentId = this@EditCommentDialog.commentId.orEmpty()
            this.updateUrl = this@EditCommentDialog.updateUrl.orEmpty()
            this.updateParams = this@EditCommentDialog.updateParams.orEmpty()
            this.updateTrackingParams = this@EditCommentDialog.updateTrackingParams.orEmpty()
            this.isComment = this@EditCommentDialog.isComment
            this.fromNotifications = this@EditCommentDialog.fromNotifications
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.add_comment_dialog, container, false)
        // links the inflated view to this dialog
        ViewTreeOwners.setOwners(view, this)
        binding = AddCommentDialogBinding.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window is changed only if a dialog window exists; full width plus bottom gravity
        // docks the dialog along the bottom edge.
        dialog?.window?.let {
            val params = it.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            it.attributes = params

            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

            // Focus goes to the editor before showSoftInput so the keyboard attaches to it; the
            // safe cast means a missing InputMethodManager simply shows no keyboard.
            binding.etContent.requestFocus()
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
                binding.etContent,
                0
            )
        }
    }
}
