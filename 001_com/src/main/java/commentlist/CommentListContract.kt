package commentlist

import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import free.tube.premium.mariodev.tuber.R
import listing.CommentItem
import listing.CommentListener
import listtip.ListTip
import service.ServiceType

/**
 * A comment list's view model: its rows ([listData], loaded page by page by [loadComments] from
 * [loadFirstComments] and [loadMoreComments]) and the states its page shows. It follows its page's
 * view lifecycle; the defaults below are the common behaviour.
 */
interface CommentListContract<Item : CommentItem> : LifecycleObserver {
    val listData: MutableLiveData<List<CommentItem>>
    val replies: MutableLiveData<List<CommentItem>>
    val loading: MutableLiveData<Boolean>
    val visible: MutableLiveData<Boolean>
    val loadingMore: MutableLiveData<Boolean>
    val refreshing: MutableLiveData<Boolean>
    val errorShown: MutableLiveData<Boolean>
    val hasMore: MutableLiveData<Boolean>
    val emptyVisible: MutableLiveData<Boolean>
    val titleRes: MutableLiveData<Int>
    val emptyMessageRes: MutableLiveData<Int>
    val errorMessageRes: MutableLiveData<Int>

    /** The next page's token: empty when there is none; null when the pages do not say. */
    val nextPage: MutableLiveData<String> get() = MutableLiveData()

    fun isCollapsed(): Boolean
    fun getCommentListener(): CommentListener?
    fun setCommentListener(commentListener: CommentListener?)
    fun serviceType(): ServiceType?
    fun labelRes(): MutableLiveData<Int> = MutableLiveData(R.string.comments)
    fun tip(): ListTip?
    fun viewPool(): RecyclerView.RecycledViewPool?

    /** Loads the next page and appends it. */
    fun loadComments()

    /** The first page; null when it could not be loaded. */
    suspend fun loadFirstComments(): List<Item>?

    /** The page after the loaded ones; null when there is none. */
    suspend fun loadMoreComments(): List<Item>?

    /** The next page: the first while nothing is loaded. */
    suspend fun fetchComments(): List<Item>? = if (listData.value.isNullOrEmpty()) loadFirstComments() else loadMoreComments()

    /** The page's view is created: the list loads unless it has rows. */
    fun onYtbListCreate() {
        if (listData.value.isNullOrEmpty()) update()
    }

    /** Loads the list again from its first page. */
    fun update() {
        listData.value = emptyList()
        loading.value = true
        loadComments()
    }

    fun loadRefresh() = update()

    /** Drops the loaded rows. */
    fun release() {
        listData.value = emptyList()
    }

    fun onEmptyViewClick(view: View) = retry()
    fun loadMore() = loadComments()
    fun retry() = update()
    fun onItemClick(view: View, item: Item) = Unit
    fun onItemLongClick(view: View, item: Item)
}
