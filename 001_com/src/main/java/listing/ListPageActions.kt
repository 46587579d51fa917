package listing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placeholder.Placeholder

/**
 * A list page's view model: the state its page shows (items, loading, empty, error), how it
 * loads them, and what a tap on a row does. The defaults below are the common behaviour.
 */
interface ListPageActions {
    fun currentPage(): PageData?
    fun setCurrentPage(pageData: PageData?)
    fun itemsData(): MutableLiveData<List<ListItem>>
    fun moreItemsData(): MutableLiveData<List<ListItem>>
    fun loadingData(): MutableLiveData<Boolean>
    fun refreshingData(): MutableLiveData<Boolean>
    fun emptyData(): MutableLiveData<Boolean>
    fun errorData(): MutableLiveData<Boolean>
    fun retryingData(): MutableLiveData<Boolean>
    fun noMoreData(): MutableLiveData<Boolean>
    fun retryVisibleData(): MutableLiveData<Boolean>
    fun getNextPage(): MutableLiveData<String>

    /** The first page's items, null when they could not be loaded; runs off the main thread. */
    suspend fun fetchItems(): List<ListItem>?

    /** The next page's items, null when there is none; runs off the main thread. */
    suspend fun loadNextPage(): Any?
    fun refreshPage()
    fun reloadPage()
    fun loadMore()
    fun retry()
    fun bindView(view: View)
    fun handleItemClick(view: View, item: ListItem?)
    fun handleItemAction(view: View, item: ListItem?)
    fun scope(): CoroutineScope
    fun placeholder(): Placeholder?

    companion object {
        fun defaultRefresh(actions: ListPageActions) {
            actions.scope().launch {
                actions.loadingData().value = true
                actions.errorData().value = false
                val items = withContext(Dispatchers.IO) { actions.fetchItems() }
                actions.loadingData().value = false
                actions.errorData().value = items == null
                actions.retryVisibleData().value = items == null
                actions.emptyData().value = items?.isEmpty() == true
                actions.setCurrentPage(PageData(items ?: emptyList()))
                actions.itemsData().value = items ?: emptyList()
            }
        }

        fun defaultLoadMore(actions: ListPageActions) {
            actions.scope().launch {
                @Suppress("UNCHECKED_CAST")
                val more = withContext(Dispatchers.IO) { actions.loadNextPage() } as? List<ListItem>
                if (more == null) actions.noMoreData().value = true else actions.moreItemsData().value = more
            }
        }

        fun defaultRetry(actions: ListPageActions) = defaultRefresh(actions)

        fun nextPageData() = MutableLiveData("")

        fun defaultScope(actions: ListPageActions): CoroutineScope = (actions as ViewModel).viewModelScope

        /** A row's own button (a menu, say) does nothing by default. */
        fun defaultItemAction(actions: ListPageActions, view: View, item: ListItem?) = Unit

        /** Shows the list page's state in [view] (fragment_list_page) while the page's view lives. */
        fun defaultBindView(actions: ListPageActions, view: View) {
            val owner = view.findViewTreeLifecycleOwner() ?: return
            val adapter = ListItemAdapter { row, item -> actions.handleItemClick(row, item) }
            view.findViewById<RecyclerView>(R.id.list_page_items).apply {
                layoutManager = LinearLayoutManager(view.context)
                this.adapter = adapter
            }
            actions.itemsData().observe(owner) { adapter.show(it, append = false) }
            actions.moreItemsData().observe(owner) { adapter.show(it, append = true) }
            fun visible(id: Int, data: MutableLiveData<Boolean>) =
                data.observe(owner) { view.findViewById<View>(id).visibility = if (it) View.VISIBLE else View.GONE }
            visible(R.id.list_page_loading, actions.loadingData())
            visible(R.id.list_page_empty, actions.emptyData())
            visible(R.id.list_page_error, actions.errorData())
            view.findViewById<View>(R.id.list_page_error).setOnClickListener { actions.retry() }
        }
    }
}

/** The rows of a list, each in its own layout; a tap on a row goes to [click]. */
class ListItemAdapter(private val click: (View, ListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = mutableListOf<ListItem>()

    fun show(more: List<ListItem>, append: Boolean) {
        if (!append) items.clear()
        items.addAll(more)
        notifyDataSetChanged()
    }

    fun items(): List<ListItem> = items

    /** Redraws [count] rows from [position]. */
    fun refreshItems(position: Int, count: Int) = notifyItemRangeChanged(position, count)

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].layoutId()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        item.bind(holder.itemView)
        holder.itemView.setOnClickListener { click(it, item) }
    }
}
