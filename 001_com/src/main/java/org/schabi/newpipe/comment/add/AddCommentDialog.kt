/*
 * Shows a comment or reply editor as a bottom-anchored dialog and hands the posting work to
 * AddCommentViewModel. Its arguments live in Icepick @State fields. These are saved with the
 * instance state and restored in onCreate, before being passed once to initParams. onCreateView
 * sets the binding, which onViewCreated and onStart read, so neither may run earlier.
 * onViewCreated sets the title, hint and optional mention prefill, then attaches observers and a
 * submit listener that each receive this dialog. onStart sizes the window and raises the keyboard.
 */
package org.schabi.newpipe.comment.add

import addcomment.AddCommentViewModel
import addcomment.ClosePageObserver
import addcomment.ContentTextWatcher
import addcomment.ErrorObserver
import addcomment.SubmitClickListener
import addcomment.UiStateObserver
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
import androidx.core.view.isGone
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import databinding.AddCommentDialogBinding
import free.tube.premium.mariodev.tuber.R
import icepick.Icepick
import icepick.State
import kotlin.jvm.JvmField
import event.ObserverWrapper
import span.MentionSpan
import theme.dialogThemeResId
import viewtree.ViewTreeOwners

class AddCommentDialog : DialogFragment() {

    @JvmField
    @State
    var videoUrl: String? = null

    @JvmField
    @State
    var commentId: String? = null

    @JvmField
    @State
    var replyTo: String? = null

    @JvmField
    @State
    var replyToId: String? = null

    @JvmField
    @State
    var replyUrl: String? = null

    @JvmField
    @State
    var replyParams: String? = null

    @JvmField
    @State
    var replyTrackingParams: String? = null

    @JvmField
    @State
    var isComment: Boolean = true

    @JvmField
    @State
    var fromNotifications: Boolean = false

    /**
     * The owner is this fragment, so the view model lives as long as the dialog and is not shared
     * with the host activity.
     */
    private val viewModel: AddCommentViewModel by viewModels(ownerProducer = { this })
    private lateinit var binding: AddCommentDialogBinding

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Icepick.saveInstanceState(this, outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // orEmpty keeps the formatted title from reading "null"; when replyTo is null the title
        // and its shadow are hidden anyway.
        binding.tvTitle.text = resources.getString(R.string.xy, replyTo.orEmpty())
        binding.tvTitle.isGone = replyTo == null
        binding.vShadow.isGone = replyTo == null

        binding.etContent.addTextChangedListener(
            ContentTextWatcher(
                this,
                binding
            )
        )

        binding.etContent.setHint(if (isComment) R.string.b5 else R.string.b7)

        // Prefill needs both the name and the id; this check is what backs the !! below, since
        // mutable properties cannot be smart-cast.
        if (!replyTo.isNullOrEmpty() && !replyToId.isNullOrEmpty()) {
            binding.etContent.setText(SpannedString(SpannableStringBuilder().apply {
                // Arguments run left to right: length is 0, then append("@") makes it 1, so the
                // span covers only the "@" at 0..1 while carrying "@" plus replyTo and the id.
                setSpan(
                    MentionSpan("@${replyTo!!}", replyToId!!),
                    length,
                    append("@").length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The final text is "@ ", leaving the cursor after a space.
                append(" ")
            }))
        }

        // Each observer is tied to viewLifecycleOwner, so it stops receiving updates once the view
        // is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner, UiStateObserver(this))
        binding.submitComment.setOnClickListener(SubmitClickListener(this))
        viewModel.closeEvent.observe(viewLifecycleOwner, ClosePageObserver(this))
        viewModel.errorEvent.observe(viewLifecycleOwner, ObserverWrapper(ErrorObserver(this)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restoring before initParams lets a recreated dialog pass the same arguments; on first
        // creation there is no bundle and the fields keep what the caller set.
        Icepick.restoreInstanceState(this, savedInstanceState)
        val flattedThemeResId = requireContext().dialogThemeResId()
        // setStyle must run before the dialog is built to take effect.
        setStyle(STYLE_NO_TITLE, flattedThemeResId)
        // Null strings become empty here, except commentId, which stays nullable.
        viewModel.initParams(
            videoUrl.orEmpty(),
            commentId,
            replyUrl.orEmpty(),
            replyParams.orEmpty(),
            replyTrackingParams.orEmpty(),
            isComment,
            fromNotifications
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.an, container, false)
        ViewTreeOwners.setOwners(view, this)
        binding = AddCommentDialogBinding.bind(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Without a window the rest is skipped, including focus and the keyboard request.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

        // Focus comes first because showSoftInput targets the editor that holds focus.
        binding.etContent.requestFocus()

        // Show the soft keyboard for the comment input
        val context = requireContext()
        val editText = binding.etContent
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the service lookup does not yield an InputMethodManager, no keyboard request is made.
        inputMethodManager?.showSoftInput(editText, 0)
    }


}
