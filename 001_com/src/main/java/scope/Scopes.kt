package scope

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope of a view model (viewmodel.ViewModelScopes under the name some pages use). */
object ViewModelScopes {
    fun scopeOf(vm: ViewModel): CoroutineScope = vm.viewModelScope
}

fun ViewModel.viewModelCoroutineScope(): CoroutineScope = viewModelScope
