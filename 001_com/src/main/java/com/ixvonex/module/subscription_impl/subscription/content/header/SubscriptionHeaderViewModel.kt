/*
 * Backs the subscription header list. loadItems fetches channels from SubscriptionChannelSource
 * and wraps each one in a SubscriptionChannelBean. Lifecycle and refresh calls are handed to the
 * ListPageModel implementations. The view must supply an ItemAdapter through setListAdapter before
 * a click can redraw a row.
 */
package com.ixvonex.module.subscription_impl.subscription.content.header

import android.view.View
import buriedpoint.IBuriedPointTransmitManager
import com.ixvonex.base_impl.mvvm.PageViewModel
import extra.ExtraInfo
import free.tube.premium.mariodev.tuber.R
import listpage.ItemAdapter
import listpage.ListItem
import listpage.ListPageModel
import observable.ObservableData
import report.ChannelClickReporter
import subscriptionbean.SubscriptionChannelBean
import subscriptionsource.SubscriptionChannelSource

class SubscriptionHeaderViewModel : PageViewModel(), ListPageModel<SubscriptionChannelBean> {

    /**
     * Null until setListAdapter runs; while it is null, onItemClick still reports the click but
     * neither marks the bean read nor redraws.
     */
    private var listAdapter: ItemAdapter? = null
    var onRetryCallback: (() -> Unit)? = null
    private val subscriptionSource = SubscriptionChannelSource()

    private val headerItems = ObservableData<List<ListItem>>()
    private val loadedItems = ObservableData<List<ListItem>>()
    private val loadingState = ObservableData(false)
    private val emptyState = ObservableData(false)
    private val errorState = ObservableData(false)
    private val subscribedState = ObservableData(false)
    private val hasChangedState = ObservableData(false)
    private val noDataState = ObservableData(false)
    private val editModeState = ObservableData(false)

    override fun getListAdapter(): ItemAdapter? {
        return listAdapter
    }

    override fun getSubscribedState(): ObservableData<Boolean> {
        return this.subscribedState
    }

    override fun getHeaderItems(): ObservableData<List<ListItem>> {
        return headerItems
    }

    override fun getEmptyState(): ObservableData<Boolean> {
        return this.noDataState
    }

    override fun getRefreshingState(): ObservableData<Boolean> {
        return this.errorState
    }

    override fun getEditModeState(): ObservableData<Boolean> {
        return this.editModeState
    }

    /**
     * Entering the page runs the ListPageModel refresh, so data loads on entry.
     */
    override fun onEnter() {
        super<ListPageModel>.onRefresh()
    }

    override fun getHasChangedState(): ObservableData<Boolean> {
        return this.hasChangedState
    }

    override fun getErrorState(): ObservableData<Boolean> {
        return this.emptyState
    }

    override fun setListAdapter(adapter: ItemAdapter) {
        this.listAdapter = adapter
    }

    override fun getLoadedItems(): ObservableData<List<ListItem>> {
        return loadedItems
    }

    override suspend fun loadExtra(): List<SubscriptionChannelBean>? {
       return null
    }

    override fun getLoadingState(): ObservableData<Boolean> {
        return this.loadingState
    }

    /**
     * A null response stays null, keeping it apart from an empty list; otherwise each channel maps
     * one to one to a bean.
     */
    override suspend fun loadItems(): List<SubscriptionChannelBean>? {
        return subscriptionSource.requestChannels()?.map {
            SubscriptionChannelBean(it)
        }?.toMutableList()
    }

    override fun getExtra(): ExtraInfo? {
        return null
    }

    override fun onItemClick(view: View, item: SubscriptionChannelBean?) {
        // A null item is ignored: no report, no redraw.
        if (item != null) {
            ChannelClickReporter.reportClick(
                IBuriedPointTransmitManager.createTransmit("subscription_header"),
                item.id,
                item.url,
                item.title
            )
            // Marking the bean read changes only the bean, so the adapter must redraw that row for
            // it to show.
            listAdapter?.let { adapter ->
                item.markUnread(false)
                // indexOf returns -1 when the bean is no longer in the adapter, for example after
                // a reload; -1 becomes null and no refresh is issued, while index 3 refreshes only
                // row 3.
                val position = adapter.items().indexOf(item).let { index ->
                    if (index > -1) index else null
                }
                position?.let {
                    adapter.refreshItems(it, 1)
                }
            }
        }
    }

    override fun onItemLongClick(view: View, item: SubscriptionChannelBean?) {
        // The super<ListPageModel> qualifier selects that interface's implementation, as in the
        // lifecycle overrides below.
        super<ListPageModel>.onItemLongClick(view, item)
    }

    override fun onViewAttached(view: View) {
        super<ListPageModel>.onViewAttached(view)
    }

    override fun onResume() {
        super<ListPageModel>.onResume()
    }

    override fun onRefresh() {
        super<ListPageModel>.onRefresh()
    }

    override fun onDestroy() {
        super<ListPageModel>.onDestroy()
    }

    init {
        ObservableData(R.string.t3)
        ObservableData(R.string.yb)
        ObservableData(R.string.ij)
    }

}
