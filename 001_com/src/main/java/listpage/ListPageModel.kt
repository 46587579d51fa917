package listpage

import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import extra.ExtraInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import observable.ObservableData

/** The rows of a list page, under the name the list pages use. */
typealias ListItem = listing.ListItem

typealias ItemAdapter = listing.ListItemAdapter

/**
 * A list page's view model: its items (loaded by [loadItems], then [loadExtra]) and its states,
 * read through the getters. The defaults below are the common behaviour.
 */
interface ListPageModel<T : ListItem> {
    fun getListAdapter(): ItemAdapter?
    fun setListAdapter(adapter: ItemAdapter)
    fun getSubscribedState(): ObservableData<Boolean>
    fun getHeaderItems(): ObservableData<List<ListItem>>
    fun getLoadedItems(): ObservableData<List<ListItem>>
    fun getLoadingState(): ObservableData<Boolean>
    fun getEmptyState(): ObservableData<Boolean>
    fun getRefreshingState(): ObservableData<Boolean>
    fun getErrorState(): ObservableData<Boolean>
    fun getEditModeState(): ObservableData<Boolean>
    fun getHasChangedState(): ObservableData<Boolean>

    /** The page shows. */
    fun onEnter()

    /** The items; null when they could not be loaded. Runs off the main thread. */
    suspend fun loadItems(): List<T>?

    /** Items after [loadItems]'s; null for none. Runs off the main thread. */
    suspend fun loadExtra(): List<T>?
    fun getExtra(): ExtraInfo?
    fun onItemClick(view: View, item: T?)
    fun onItemLongClick(view: View, item: T?) = Unit

    /** Shows the loaded items in [view] (a RecyclerView) while its page's view lives; a tap on one goes to [onItemClick]. */
    fun onViewAttached(view: View) {
        val owner = view.findViewTreeLifecycleOwner() ?: return
        @Suppress("UNCHECKED_CAST")
        val adapter = ItemAdapter { row, item -> onItemClick(row, item as T) }
        setListAdapter(adapter)
        (view as RecyclerView).adapter = adapter
        getLoadedItems().observe(owner) { adapter.show(it, append = false) }
    }

    fun onResume() = Unit

    /** Loads the items again. */
    fun onRefresh() {
        (this as ViewModel).viewModelScope.launch {
            getLoadingState().value = true
            getErrorState().value = false
            val items = withContext(Dispatchers.IO) { loadItems() }
            val extra = withContext(Dispatchers.IO) { loadExtra() }
            getLoadingState().value = false
            getErrorState().value = items == null
            getEmptyState().value = items.isNullOrEmpty() && extra.isNullOrEmpty()
            getLoadedItems().value = items.orEmpty() + extra.orEmpty()
        }
    }

    fun onDestroy() = Unit
}
