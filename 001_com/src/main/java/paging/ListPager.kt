package paging

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * A list that [loader] loads in [scope] (off the main thread; null when it could not be loaded).
 * [initial] shows until the first load.
 */
class ListPager<T>(private val scope: CoroutineScope, private val loader: suspend () -> List<T>?, initial: List<T>?) {
    val items = MutableLiveData(initial)
    val loading = MutableLiveData(false)
    val error = MutableLiveData(false)
    private var job: Job? = null

    /** Loads the list again, in place of a load still running; [showLoading] shows the loading state meanwhile. */
    fun reload(showLoading: Boolean) {
        job?.cancel()
        job = scope.launch {
            loading.value = showLoading
            error.value = false
            val list = withContext(Dispatchers.IO) { loader() }
            loading.value = false
            error.value = list == null
            items.value = list ?: emptyList()
        }
    }
}
