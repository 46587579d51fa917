package dialog

import androidx.lifecycle.MutableLiveData

/** The exit dialog's view model: whether to show the dialog, and whether to dismiss it. */
interface ExitActions {
    val showDialog: MutableLiveData<Boolean>
    val dismissDialog: MutableLiveData<Boolean>
}
