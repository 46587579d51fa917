/*
 * Builds the video list page. The fragment puts source, title and playlistId in its arguments, and
 * ListPageFragment hands them to the view model's bundle. The view model then loads rows through
 * the ListPageActions default refresh, which runs the fetch on the IO dispatcher inside
 * viewModelScope. Its live-data fields hold the states that defaultBindView shows.
 */
package listing

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import historymodel.HistoryItem
import kotlinx.coroutines.CoroutineScope
import placeholder.Placeholder
import player.PlayerManager

/**
 * A page of videos from the extractor, by its "source" argument: featured, history, watchLater,
 * liked, or playlist (with "playlistId"). A tap on a video plays it.
 */
open class VideoListFragment : ListPageFragment<VideoListViewModel>() {
    /**
     * ViewModelProvider keyed to this fragment returns the same model each time the view is
     * recreated, for as long as the fragment lives.
     */
    override fun createViewModel() = ViewModelProvider(this)[VideoListViewModel::class.java]

    /**
     * Null when there are no arguments, so ListPageFragment hides the title view.
     */
    override fun title(): CharSequence? = arguments?.getString("title")

    companion object {
        // playlistId defaults to empty, and only the playlist source reads it.
        fun of(source: String, title: String, playlistId: String = "") = VideoListFragment().apply {
            arguments = bundleOf("source" to source, "title" to title, "playlistId" to playlistId)
        }
    }
}

class VideoListViewModel : PageViewModel(), ListPageActions {
    private var page: PageData? = null
    private val items = MutableLiveData<List<ListItem>>()
    private val more = MutableLiveData<List<ListItem>>()
    private val loading = MutableLiveData(false)
    private val refreshing = MutableLiveData(false)
    private val empty = MutableLiveData(false)
    private val error = MutableLiveData(false)
    private val retrying = MutableLiveData(false)
    /**
     * Starts true because loadNextPage always gives null, so there is never a next page.
     */
    private val noMore = MutableLiveData(true)
    private val retryVisible = MutableLiveData(false)

    override suspend fun fetchItems(): List<ListItem>? {
        val args = bundle.value
        val data = IYtbDataService.library
        // Reads the bundle the fragment set. A missing or unknown source, or a request that
        // returns null, yields null, which defaultRefresh shows as the error state with retry
        // visible.
        return when (args?.getString("source")) {
            "featured" -> IYtbDataService.featured.requestFeaturedList()?.videoList?.map { VideoRow(it) }
            "history" -> data.requestHistoryList()?.map { HistoryItem(it) }
            "watchLater" -> data.requestWatchLaterList()?.videoList?.map { VideoRow(it) }
            "liked" -> data.requestLikedList()?.videoList?.map { VideoRow(it) }
            "playlist" -> data.requestPlaylist(args.getString("playlistId") ?: "")?.videoList?.map { VideoRow(it) }
            else -> null
        }
    }

    override fun handleItemClick(view: View, item: ListItem?) {
        // A null item, or a tap on any row that is not a VideoRow, does nothing.
        val video = (item as? VideoRow)?.item ?: return
        PlayerManager.start(view.context, MainPlayer.PlayerKind.VIDEO, video.url)
    }

    override fun currentPage() = page
    override fun setCurrentPage(pageData: PageData?) { page = pageData }
    override fun itemsData() = items
    override fun moreItemsData() = more
    override fun loadingData() = loading
    override fun refreshingData() = refreshing
    override fun emptyData() = empty
    override fun errorData() = error
    override fun retryingData() = retrying
    override fun noMoreData() = noMore
    override fun retryVisibleData() = retryVisible
    /**
     * Each call makes a new holder of an empty string.
     */
    override fun getNextPage() = ListPageActions.nextPageData()
    override suspend fun loadNextPage(): Any? = null
    /**
     * Refresh, reload and retry all run the same full load of the first page.
     */
    override fun refreshPage() = ListPageActions.defaultRefresh(this)
    override fun reloadPage() = ListPageActions.defaultRefresh(this)
    override fun loadMore() = ListPageActions.defaultLoadMore(this)
    override fun retry() = ListPageActions.defaultRetry(this)
    override fun bindView(view: View) = ListPageActions.defaultBindView(this, view)
    override fun handleItemAction(view: View, item: ListItem?) = ListPageActions.defaultItemAction(this, view, item)
    override fun scope(): CoroutineScope = ListPageActions.defaultScope(this)
    override fun placeholder(): Placeholder? = null
}
