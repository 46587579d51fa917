package factory.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner

/** factory.ViewModelFactory, under the name some pages use. */
object ViewModelFactory {
    fun <T : ViewModel> create(owner: ViewModelStoreOwner, cls: Class<T>) = factory.ViewModelFactory.get(owner, cls)
}
