package viewmodelprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import java.util.WeakHashMap

private val parents = WeakHashMap<ViewModel, ViewModelStoreOwner>()

/** Records [owner], the page that holds this view model's page, for [getParentViewModel]. */
fun ViewModel.setParentOwner(owner: ViewModelStoreOwner) {
    parents[this] = owner
}

/** The view model of class [cls] of the page that holds this one's page. */
fun <T : ViewModel> ViewModel.getParentViewModel(cls: Class<T>): T = ViewModelProvider(parents.getValue(this))[cls]
