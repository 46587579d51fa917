package page

import androidx.lifecycle.MutableLiveData

/** A dialog's view model: whether it shows its loading state, and whether it can be closed yet. */
interface ExitActions {
    val loadingVisible: MutableLiveData<Boolean>
    val closeEnabled: MutableLiveData<Boolean>
}
