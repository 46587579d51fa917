package holder

import androidx.lifecycle.ViewModel

/** A page that holds a view model. */
interface ViewModelHolder {
    fun getVm(): ViewModel = (this as base.BaseActivity).pageViewModel()
}
