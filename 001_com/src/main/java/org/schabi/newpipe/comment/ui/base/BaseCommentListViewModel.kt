/*
 * Base view model for comment lists. It holds the LiveData that the list UI observes, keeps the
 * listener that paging results are reported to, and reads sign-in state and the avatar from the
 * account component. loadComments is the only method here that changes list data: it runs
 * fetchComments in the view model's scope, appends any results to listData, then tells the
 * listener whether more pages remain. Most of the other contract methods return null, do nothing,
 * or defer to the default implementation.
 */
package org.schabi.newpipe.comment.ui.base

import account.IAccountComponent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.ixvonex.base_impl.mvvm.PageViewModel
import commentlist.CommentListContract
import free.tube.premium.mariodev.tuber.R
import io.github.prototypez.appjoint.AppJoint
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import listing.CommentItem
import listing.CommentListener
import listtip.ListTip
import logging.Logger
import service.ServiceType
import util.shouldLog

/**
 * 公共评论列表基类VM
 */
abstract class BaseCommentListViewModel<ItemModel : CommentItem> : PageViewModel(), CommentListContract<ItemModel> {

    /**
     * 初始评论列表数据
     */
    override val listData: MutableLiveData<List<CommentItem>> = MutableLiveData()

    /**
     * 回复评论列表数据
     */
    override val replies: MutableLiveData<List<CommentItem>> = MutableLiveData()

    /**
     * 加载中状态
     */
    override val loading = MutableLiveData(false)

    /**
     * 控制UI的可见性
     */
    override val visible = MutableLiveData(true)

    /**
     * 加载更多状态
     */
    override val loadingMore = MutableLiveData(false)

    /**
     * 刷新中状态
     */
    override val refreshing = MutableLiveData(false)

    /**
     * 错误提示是否显示
     */
    override val errorShown = MutableLiveData(false)

    /**
     * 是否有更多评论
     */
    override val hasMore = MutableLiveData(false)

    /**
     * 用户是否登录
     */
    fun isLoggedIn(): Boolean {
        // The account component is looked up anew on each call; nothing is cached in the view
        // model.
        val accountComponent: IAccountComponent = AppJoint.service(IAccountComponent::class.java)
        return accountComponent.isLogin()
    }

    /**
     * 空列表是否可见（控制空列表UI）
     */
    override val emptyVisible = MutableLiveData(false)

    /**
     * 列表标题文字
     */
    override val titleRes = MutableLiveData(R.string.t3)

    /**
     * 空列表占位文字
     */
    override val emptyMessageRes = MutableLiveData(R.string.yb)

    /**
     * 错误提示文字
     */
    override val errorMessageRes = MutableLiveData(R.string.ij)

    /**
     * 评论是否折叠显示
     */
    override fun isCollapsed() = true

    /**
     * 评论事件监听
     */
    private var listener: CommentListener? = null

    /**
     * 监听生命周期，在 CREATE 时回调
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    override fun onYtbListCreate() {
        super.onYtbListCreate()
    }

    /**
     * 评论事件监听
     */
    override fun getCommentListener(): CommentListener? = listener

    /**
     * 设置评论事件监听
     */
    override fun setCommentListener(commentListener: CommentListener?) {
        // Replaces any earlier listener. Passing null means loadComments has no one to report
        // hasMore to.
        this.listener = commentListener
    }

    /**
     * 服务类型，这里不提供
     */
    override fun serviceType(): ServiceType? = null

    /**
     * 标签文字
     */
    override fun labelRes(): MutableLiveData<Int> = super.labelRes()

    /**
     * 列表提示，这里不提供
     */
    override fun tip(): ListTip? = null

    /**
     * 空列表 view 的点击
     */
    override fun onEmptyViewClick(view: View) = super.onEmptyViewClick(view)

    /**
     * 加载更多
     */
    override fun loadMore() = super.loadMore()

    /**
     * 重新加载
     */
    override fun retry() = super.retry()

    /**
     * 评论长按，这里不处理
     */
    override fun onItemLongClick(view: View, item: ItemModel) {
    }

    /**
     * 列表点击事件
     */
    override fun onItemClick(view: View, item: ItemModel) = super.onItemClick(view, item)

    /**
     * 列表共用的 view pool，这里不提供
     */
    override fun viewPool(): RecyclerView.RecycledViewPool? = null

    /**
     * 当前登录用户头像的 url
     */
    fun getAvatarUrl(): String? {
        val accountComponent: IAccountComponent = AppJoint.service(IAccountComponent::class.java)
        // Null when no user is current, or when that user has no avatar.
        return accountComponent.currentUser()?.avatar
    }

    /**
     * 加载评论并追加到列表给 UI 展示
     */
    override fun loadComments() {
        // The coroutine is cancelled along with the view model, so a fetch still running when the
        // view model is cleared never writes to listData or the listener.
        viewModelScope.launch {
            val commentList = try {
                fetchComments()
            } catch (e: CancellationException) {
                // Cancellation is caught before the generic Exception branch. This ends the
                // coroutine quietly, instead of logging it and reporting it as an empty page.
                return@launch
            } catch (e: Exception) {
                // Any other failure is logged only when shouldLog accepts it, and is then handled
                // like an empty result.
                if (shouldLog(e)) {
                    Logger.error(e)
                }
                null
            }
            // An empty or failed fetch leaves listData untouched, so observers get no new value.
            if (commentList != null && commentList.isNotEmpty()) {
                // A new list is built from the current value, or from an empty list if there is
                // none yet, so LiveData receives a new instance. For example, 20 shown comments
                // plus 10 fetched ones post a 30-item list.
                val list = listData.value.orEmpty().toMutableList()
                list.addAll(commentList)
                listData.value = list
            }
            // This runs after both success and failure. A non-null next-page value decides on its
            // own: empty means no more. Without one, the batch decides: 10 fetched comments give
            // true, while an empty or failed fetch gives false.
            listener?.updateHasMore(
                if (nextPage.value != null) {
                    nextPage.value!!.isNotEmpty()
                } else {
                    commentList != null && commentList.isNotEmpty()
                }
            )
        }
    }
}

/** Whether the user is signed in, as the pages read it. */
val BaseCommentListViewModel<*>.isLoggedIn: Boolean get() = isLoggedIn()

/** The signed-in user's picture, as the pages read it. */
val BaseCommentListViewModel<*>.avatarUrl: String? get() = getAvatarUrl()
