package addcomment

import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import databinding.AddCommentDialogBinding
import editing.CommentTextWatcher
import event.Event
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.launch
import livedata.ObservableData
import org.schabi.newpipe.comment.add.AddCommentDialog
import repo.CommentRepository
import span.MentionSpan

/** Writes a comment on a video, or a reply to the comment [commentId], through its create endpoint. */
class AddCommentViewModel : ViewModel() {
    private var videoUrl = ""
    private var commentId: String? = null
    private var createUrl = ""
    private var createParams = ""
    private var createTrackingParams = ""
    private var isComment = true
    private var fromNotifications = false

    /** Whether the comment is being sent. */
    val uiState = ObservableData(false)

    /** True once the comment is written: the dialog closes. */
    val closeEvent = ObservableData(false)

    /** A message for the user: why the comment was not written. */
    val errorEvent = ObservableData<Event<Int>>()

    fun initParams(
        videoUrl: String, commentId: String?, replyUrl: String, replyParams: String, replyTrackingParams: String,
        isComment: Boolean, fromNotifications: Boolean
    ) {
        this.videoUrl = videoUrl
        this.commentId = commentId
        createUrl = replyUrl
        createParams = replyParams
        createTrackingParams = replyTrackingParams
        this.isComment = isComment
        this.fromNotifications = fromNotifications
    }

    /** Sends [text]; a blank text is refused. */
    fun submit(text: String) {
        if (text.isBlank()) {
            errorEvent.update(Event(R.string.comment_empty))
            return
        }
        uiState.update(true)
        viewModelScope.launch {
            val parent = if (isComment) null else commentId
            val written = CommentRepository.add(videoUrl, text.trim(), parent, createUrl, createParams, createTrackingParams, fromNotifications)
            uiState.update(false)
            if (written == null) errorEvent.update(Event(R.string.comment_failed)) else closeEvent.update(true)
        }
    }
}

/** The text of [field], each mention written out as the "@name" it stands for. */
fun writtenText(field: EditText): String {
    val text = field.text
    val out = StringBuilder()
    var at = 0
    for (span in text.getSpans(0, text.length, MentionSpan::class.java).sortedBy { text.getSpanStart(it) }) {
        out.append(text, at, text.getSpanStart(span)).append(span.text)
        at = text.getSpanEnd(span)
    }
    return out.append(text, at, text.length).toString()
}

/** The submit button is on only while there is something to send. */
class ContentTextWatcher(dialog: AddCommentDialog, binding: AddCommentDialogBinding) : TextWatcher by CommentTextWatcher(binding)

/** Sending: neither the text nor the submit button take input (the add and the edit dialog). */
class UiStateObserver(private val dialog: DialogFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        val view = dialog.view ?: return
        val field = view.findViewById<EditText>(R.id.etContent)
        field.isEnabled = !value
        view.findViewById<View>(R.id.submitComment).isEnabled = !value && field.text.isNotBlank()
    }
}

class SubmitClickListener(private val dialog: AddCommentDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val field = dialog.requireView().findViewById<EditText>(R.id.etContent)
        ViewModelProvider(dialog)[AddCommentViewModel::class.java].submit(writtenText(field))
    }
}

class ClosePageObserver(private val dialog: DialogFragment) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        if (value) dialog.dismiss()
    }
}

class ErrorObserver(private val dialog: DialogFragment) : Observer<Int> {
    override fun onChanged(value: Int) = Toast.makeText(dialog.requireContext(), value, Toast.LENGTH_SHORT).show()
}
