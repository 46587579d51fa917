/*
 * Backs a playlist list page whose playlists are assigned from outside: fetchItems returns the
 * playlists field as-is, and the next-page loader returns null. Its LiveData fields serve the
 * ListPageActions and PlaylistListActions accessors. Refresh, reload, load-more, retry, scope,
 * binding, sort and header resources, item actions and the ON_CREATE hook are delegated to those
 * interfaces' default helpers, with this object passed in. Taps are narrowed to the playlist row
 * root and forwarded to onItemClick, which the owner must set.
 */
package com.ixvonex.module.playlist_impl.page.playlist_list

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.base_impl.mvvm.PageViewModel
import decoration.ListDecoration
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.CoroutineScope
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import listing.ListItem
import listing.ListPageActions
import listing.PageData
import placeholder.Placeholder
import playlistactions.PlaylistListActions
import playlistmodel.Playlist

class PlaylistListViewModel : PageViewModel(), PlaylistListActions {
    @JvmField
    var pageData: PageData? = null
    @JvmField
    var playlists: List<Playlist>? = null
    /**
     * Receives qualifying row taps from handleItemClick; while it is null, those taps are silently
     * dropped.
     */
    @JvmField
    var onItemClick: ((View, Playlist) -> Unit)? = null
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
    /**
     * The title, empty-text and error-text resource ids are held as LiveData and returned by
     * titleResData, emptyTextResData and errorTextResData.
     */
    @JvmField
    val titleRes = MutableLiveData(R.string.t3)
    @JvmField
    val emptyTextRes = MutableLiveData(R.string.yb)
    @JvmField
    val errorTextRes = MutableLiveData(R.string.wk)

    /**
     * Sort and header resource LiveData come from PlaylistListActions helpers, not from fields of
     * this class.
     */
    override fun sortResData(): MutableLiveData<Int> {
        return PlaylistListActions.defaultSortRes()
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

    override fun emptyTextResData(): MutableLiveData<Int> {
        return emptyTextRes
    }

    override fun setCurrentPage(pageData: PageData?) {
        this.pageData = pageData
    }

    /**
     * No fetch happens here: the assigned list is returned unchanged, and a null field yields
     * null.
     */
    override suspend fun fetchItems(): List<ListItem>? {
        return playlists
    }

    /**
     * Returns null, so this page supplies no shared view pool of its own.
     */
    override fun recycledViewPool(): RecyclerView.RecycledViewPool? {
        return null
    }

    /**
     * Returns true unconditionally; refreshPage and reloadPage both end in
     * ListPageActions.defaultRefresh.
     */
    override fun refreshEnabled(): Boolean {
        return true
    }

    override fun bindView(view: View) {
        PlaylistListActions.defaultBindView(this, view)
    }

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
        // A non-null item that is not a Playlist throws ClassCastException at this cast, before
        // the view id is checked.
        val playlist = item as Playlist?
        if (view.id == R.id.layoutPlaylistItemRoot && playlist != null) {
            onItemClick?.invoke(view, playlist)
        }
    }

    override fun loadMore() {
        ListPageActions.defaultLoadMore(this)
    }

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

    override fun errorTextResData(): MutableLiveData<Int> {
        return errorTextRes
    }

    override fun moreItemsData(): MutableLiveData<List<ListItem>> {
        return moreItems
    }

    /**
     * If this object is added as an observer of a Lifecycle, the annotation makes this run on
     * ON_CREATE. It then hands off to PlaylistListActions.onYtbListCreate.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onYtbListCreate() {
        PlaylistListActions.onYtbListCreate(this)
    }

    /**
     * Null decoration and placeholder mean this class provides neither for the list.
     */
    override fun listDecoration(): ListDecoration? {
        return null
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

    override fun headerResData(): MutableLiveData<Int> {
        return PlaylistListActions.defaultHeaderRes(this)
    }

    override fun handleItemAction(view: View, item: ListItem?) {
        // Unlike handleItemClick, the item is forwarded to the default action even when it is
        // null, with no view id check.
        val playlist = item as Playlist?
        PlaylistListActions.defaultItemAction(this, view, playlist)
    }

    override fun refreshingData(): MutableLiveData<Boolean> {
        return refreshing
    }

    override fun emptyData(): MutableLiveData<Boolean> {
        return empty
    }

    override fun titleResData(): MutableLiveData<Int> {
        return titleRes
    }
}
