package dialogs

import androidx.lifecycle.MutableLiveData

/** A dialog's view model: whether the dialog shows and can be cancelled, and its leaving. */
interface ExitActions {
    fun dialogVisibleData(): MutableLiveData<Boolean>
    fun cancelableData(): MutableLiveData<Boolean>
    fun onExit()
}
