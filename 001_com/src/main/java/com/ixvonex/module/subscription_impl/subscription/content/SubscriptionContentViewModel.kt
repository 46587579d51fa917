package com.ixvonex.module.subscription_impl.subscription.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import buriedpoint.IBuriedPointTransmitManager
import c2.d0_2
import c2.f0_2
import c2.o
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import free.tube.premium.mariodev.tuber.R
import headerview.IHeaderView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import stateview.IStateView
import subscriptioncontent.SubscriptionRepository
import subscriptionevent.ISubscriptionItemEvent
import subscriptionhost.SubscriptionHostViewModel
import subscriptionitem.SubscriptionVideoItem
import videoitem.IVideoItem
import viewmodelprovider.getParentViewModel
import ytblist.IYtbListViewModel
import ytblistcore.IYtbItem
import ytblistcore.IYtbListListener

class SubscriptionContentViewModel : PageViewModel(),
  IYtbListViewModel<IVideoItem> {
  override val moreItems = d0_2<List<IYtbItem>>()
  override val videoItems = d0_2<List<IYtbItem>>()
  override val isRefreshing = d0_2(false)
  override val isVisible = d0_2(true)
  override val isLoadingMore = d0_2(false)
  override val hasNextPage = d0_2(false)
  override val isEmpty = d0_2(false)
  override val isLoading = d0_2(false)
  override val isError = d0_2(false)
  override var listener: IYtbListListener? = null
  override val stateView: IStateView? = null
  override val headerView: IHeaderView? = null
  override val itemDecoration: RecyclerView.t? = null
  override val loadingTextRes: d0_2<Int>
    get() = super.loadingTextRes
  override val retryTextRes: d0_2<Int>
    get() = super.retryTextRes
  override val emptyTextRes = d0_2(R.string.yb)
  override val errorTextRes = d0_2(R.string.ij)
  override val titleRes = d0_2(R.string.t3)
  private val serviceLazy = lazy { getParentViewModel(SubscriptionHostViewModel::class.java) }
  private val repository = SubscriptionRepository()
  override val scope: CoroutineScope
    get() = super.scope
  override val nextPage: d0_2<String>
    get() = super.nextPage

  /**
   * Both loaders run on Dispatchers.Default; true asks for a refresh, false for a normal load. A
   * null response or videoList gives null, not an empty list.
   */
  override suspend fun refreshVideos(): MutableList<SubscriptionVideoItem>? {
    return withContext(Dispatchers.Default) {
      IYtbDataService.subscription.requestSubscriptionList(true)
        ?.videoList?.map { SubscriptionVideoItem(it) }?.toMutableList()
    }
  }

  override suspend fun loadVideos(): MutableList<SubscriptionVideoItem>? {
    return withContext(Dispatchers.Default) {
      IYtbDataService.subscription.requestSubscriptionList(false)
        ?.videoList?.map { SubscriptionVideoItem(it) }?.toMutableList()
    }
  }

  /**
   * Always false, and hasNextPage starts false too, so this list reports no further pages.
   */
  override fun canLoadMore(): Boolean {
    return false
  }

  override fun refresh() = super.refresh()
  override fun reload() = super.reload()
  override fun onLoadMore() = super.onLoadMore()

  @f0_2(o.a.ON_CREATE)
  override fun onYtbListCreate() = super.onYtbListCreate()
  override fun onItemBind(view: View, item: IVideoItem?) = Unit
  override fun onItemClick(view: View, item: IVideoItem?) {
    // A null item is ignored.
    val model = item ?: return
    // Fetched before the id check, so it is obtained even when the view id matches none of the
    // four branches below, in which case the click does nothing.
    val params = IBuriedPointTransmitManager.getTransmit("subscription")
    when (view.id) {
      R.id.layoutVideoItemRoot -> fx.a.a(ISubscriptionItemEvent::class.java)
        .onItemClick(view, model, params)
      R.id.ivFeedMore -> fx.a.a(ISubscriptionItemEvent::class.java)
        .onMoreClick(view, model, params)
      R.id.ivAvatar -> fx.a.a(ISubscriptionItemEvent::class.java)
        .onAvatarClick(view, model, params)
      R.id.ivFeedDownload -> fx.a.a(ISubscriptionItemEvent::class.java)
        .onDownloadClick(view, model, params)
    }
  }

  override fun onRetry(view: View) = super.onRetry(view)
  override fun onStop() = Unit
}
