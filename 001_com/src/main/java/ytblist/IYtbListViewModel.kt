package ytblist

import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import free.tube.premium.mariodev.tuber.R
import headerview.IHeaderView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import stateview.IStateView
import ytblistcore.IYtbItem
import ytblistcore.IYtbListListener

/**
 * A list page's view model that loads its videos ([loadVideos], or [refreshVideos] to ask the site
 * again) and shows them with its loading, empty and error states. It follows its page's view
 * lifecycle: the list loads when the view is created.
 */
interface IYtbListViewModel<T : IYtbItem> : LifecycleObserver {
    val moreItems: MutableLiveData<List<IYtbItem>>
    val videoItems: MutableLiveData<List<IYtbItem>>
    val isRefreshing: MutableLiveData<Boolean>
    val isVisible: MutableLiveData<Boolean>
    val isLoadingMore: MutableLiveData<Boolean>
    val hasNextPage: MutableLiveData<Boolean>
    val isEmpty: MutableLiveData<Boolean>
    val isLoading: MutableLiveData<Boolean>
    val isError: MutableLiveData<Boolean>
    var listener: IYtbListListener?
    val stateView: IStateView?
    val headerView: IHeaderView?
    val itemDecoration: RecyclerView.RecycledViewPool?
    val loadingTextRes: MutableLiveData<Int> get() = MutableLiveData(R.string.ytb_list_loading)
    val retryTextRes: MutableLiveData<Int> get() = MutableLiveData(R.string.ytb_list_retry)
    val emptyTextRes: MutableLiveData<Int>
    val errorTextRes: MutableLiveData<Int>
    val titleRes: MutableLiveData<Int>
    val scope: CoroutineScope get() = (this as ViewModel).viewModelScope
    val nextPage: MutableLiveData<String> get() = MutableLiveData("")

    /** The videos, asked of the site again; null when they could not be loaded. */
    suspend fun refreshVideos(): List<T>?

    /** The videos; null when they could not be loaded. */
    suspend fun loadVideos(): List<T>?

    fun canLoadMore(): Boolean

    /** Pull to refresh: the page's view model runs [load] with refresh. */
    fun refresh()

    fun reload() = load(this, refresh = false)

    /** More videos, appended, while [canLoadMore]. */
    fun onLoadMore() {
        if (!canLoadMore()) return
        scope.launch {
            isLoadingMore.value = true
            loadVideos()?.let { moreItems.value = it }
            isLoadingMore.value = false
            hasNextPage.value = canLoadMore()
        }
    }

    fun onYtbListCreate() = reload()
    fun onItemBind(view: View, item: T?)
    fun onItemClick(view: View, item: T?)
    fun onRetry(view: View) = reload()
    fun onStop()

    companion object {
        /** Loads [list]'s videos (with [refresh], asked of the site again) and shows them. */
        fun load(list: IYtbListViewModel<*>, refresh: Boolean) = list.scope.launch {
            (if (refresh) list.isRefreshing else list.isLoading).value = true
            list.isError.value = false
            val videos = if (refresh) list.refreshVideos() else list.loadVideos()
            list.isLoading.value = false
            list.isRefreshing.value = false
            list.isError.value = videos == null
            list.isEmpty.value = videos?.isEmpty() == true
            list.hasNextPage.value = list.canLoadMore()
            list.videoItems.value = videos ?: emptyList()
        }
    }
}
