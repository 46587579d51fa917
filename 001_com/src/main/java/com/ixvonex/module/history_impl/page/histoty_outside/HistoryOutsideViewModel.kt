/*
 * Backs a list page whose items are assigned from outside rather than loaded: fetchItems hands
 * back whatever historyItems holds, and the next-page loader returns null. Each LiveData field is
 * exposed only through a ListPageActions accessor. Refresh, reload, load-more, retry, scope and
 * view binding are forwarded with this object to ListPageActions' default helpers, and so are item
 * actions. A tap on a history item goes to the IHistoryItemEvent service looked up through
 * AppJoint.
 */
package com.ixvonex.module.history_impl.page.histoty_outside

import android.view.View
import io.github.prototypez.appjoint.AppJoint
import com.ixvonex.base_impl.mvvm.PageViewModel
import free.tube.premium.mariodev.tuber.R
import historyevent.IHistoryItemEvent
import historymodel.HistoryItem
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.MutableLiveData
import listing.ListItem
import listing.ListPageActions
import listing.PageData
import placeholder.Placeholder
import trace.TracePoint

class HistoryOutsideViewModel : PageViewModel(), ListPageActions {
    @JvmField
    var pageData: PageData? = null
    @JvmField
    var historyItems: List<HistoryItem>? = null
    @JvmField
    val items = MutableLiveData<List<ListItem>>()
    @JvmField
    val moreItems = MutableLiveData<List<ListItem>>()
    @JvmField
    val loading = MutableLiveData(false)
    @JvmField
    val refreshing = MutableLiveData(false)
    @JvmField
    val empty = MutableLiveData(false)
    @JvmField
    val error = MutableLiveData(false)
    @JvmField
    val retrying = MutableLiveData(false)
    @JvmField
    val noMore = MutableLiveData(false)
    @JvmField
    val retryVisible = MutableLiveData(false)

    init {
        // Title, empty and error text holders are created but not kept
        MutableLiveData(R.string.t3)
        MutableLiveData(R.string.yb)
        MutableLiveData(R.string.ij)
    }

    override fun currentPage(): PageData? {
        return pageData
    }

    override fun retryVisibleData(): MutableLiveData<Boolean> {
        return retryVisible
    }

    override fun itemsData(): MutableLiveData<List<ListItem>> {
        return items
    }

    override fun refreshPage() {
        ListPageActions.defaultRefresh(this)
    }

    override fun errorData(): MutableLiveData<Boolean> {
        return error
    }

    override fun setCurrentPage(pageData: PageData?) {
        this.pageData = pageData
    }

    /**
     * Nothing is fetched here: the list assigned to historyItems is returned unchanged, and a null
     * field yields null.
     */
    override suspend fun fetchItems(): List<ListItem>? {
        return historyItems
    }

    override fun bindView(view: View) {
        ListPageActions.defaultBindView(this, view)
    }

    /**
     * Runs the same default refresh as refreshPage, so a reload and a refresh behave identically
     * on this page.
     */
    override fun reloadPage() {
        ListPageActions.defaultRefresh(this)
    }

    override fun retryingData(): MutableLiveData<Boolean> {
        return retrying
    }

    override fun loadingData(): MutableLiveData<Boolean> {
        return loading
    }

    override fun handleItemClick(view: View, item: ListItem?) {
        // The nullable cast turns a null item into null, so the tap is ignored; a non-null item
        // that is not a HistoryItem throws ClassCastException here.
        val historyItem = item as HistoryItem?
        if (historyItem != null) {
            val historyItemEvent: IHistoryItemEvent = AppJoint.service(IHistoryItemEvent::class.java)
            // The service does the actual handling; this line only builds a trace point from
            // TracePoint.entry, the label history_outside, null and 2, and passes it along.
            historyItemEvent.onItemClick(view, historyItem, TracePoint.create(TracePoint.entry, "history_outside", null, 2))
        }
    }

    override fun loadMore() {
        ListPageActions.defaultLoadMore(this)
    }

    /**
     * The next-page LiveData comes from ListPageActions.nextPageData() rather than from a field
     * held in this class.
     */
    override fun getNextPage(): MutableLiveData<String> {
        return ListPageActions.nextPageData()
    }

    override fun scope(): CoroutineScope {
        return ListPageActions.defaultScope(this)
    }

    override fun noMoreData(): MutableLiveData<Boolean> {
        return noMore
    }

    override fun retry() {
        ListPageActions.defaultRetry(this)
    }

    override fun moreItemsData(): MutableLiveData<List<ListItem>> {
        return moreItems
    }

    override fun placeholder(): Placeholder? {
        return null
    }

    /**
     * Always null, so this class never supplies a further page beyond what fetchItems returned.
     */
    override suspend fun loadNextPage(): Any? {
        return null
    }

    override fun handleItemAction(view: View, item: ListItem?) {
        // Unlike handleItemClick, a null item is still passed on to the default item action; the
        // same cast rule applies.
        val historyItem = item as HistoryItem?
        ListPageActions.defaultItemAction(this, view, historyItem)
    }

    override fun refreshingData(): MutableLiveData<Boolean> {
        return refreshing
    }

    override fun emptyData(): MutableLiveData<Boolean> {
        return empty
    }
}
