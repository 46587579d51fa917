package editing

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import addcomment.writtenText
import databinding.AddCommentDialogBinding
import event.Event
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.launch
import livedata.ObservableData
import org.schabi.newpipe.comment.edit.EditCommentDialog
import repo.CommentRepository

/** Edits the user's comment [commentId] (a reply unless [isComment]) through its update endpoint. */
class CommentEditViewModel : ViewModel() {
    var videoUrl = ""
    var commentId = ""
    var updateUrl = ""
    var updateParams = ""
    var updateTrackingParams = ""
    var isComment = true
    var fromNotifications = false

    /** Whether the edit is being sent. */
    val contentState = ObservableData(false)

    /** True once the edit is saved: the dialog closes. */
    val actionState = ObservableData(false)

    /** A message for the user: why the edit was not saved. */
    val errorState = ObservableData<Event<Int>>()

    /** Saves [text]; a blank text is refused. */
    fun submit(text: String) {
        if (text.isBlank()) {
            errorState.update(Event(R.string.comment_empty))
            return
        }
        contentState.update(true)
        viewModelScope.launch {
            val edited = CommentRepository.update(videoUrl, commentId, text.trim(), isComment, updateUrl, updateParams, updateTrackingParams, fromNotifications)
            contentState.update(false)
            if (edited == null) errorState.update(Event(R.string.comment_failed)) else actionState.update(true)
        }
    }
}

/** The submit button is on only while there is something to save. */
class CommentTextWatcher(private val binding: AddCommentDialogBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(s: Editable) {
        binding.submitComment.isEnabled = s.isNotBlank()
    }
}

/** Sending: neither the text nor the submit button take input. */
typealias ContentObserver = addcomment.UiStateObserver

class SubmitClickListener(private val dialog: EditCommentDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        val field = dialog.requireView().findViewById<EditText>(R.id.etContent)
        ViewModelProvider(dialog)[CommentEditViewModel::class.java].submit(writtenText(field))
    }
}

typealias ActionObserver = addcomment.ClosePageObserver

typealias ErrorObserver = addcomment.ErrorObserver
