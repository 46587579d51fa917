/*
 * List model for the subscription video feed, filling the IYtbListViewModel contract so shared
 * list code can drive refresh, reload and paging through super. Both loaders fetch the
 * subscription list off the main thread and wrap each video in a SubscriptionVideoItem. Item
 * clicks go by view id to the ISubscriptionItemEvent service, with a transmit tagged
 * "subscription".
 */
package com.ixvonex.module.subscription_impl.subscription.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import buriedpoint.IBuriedPointTransmitManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import io.github.prototypez.appjoint.AppJoint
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
  /**
   * This is the LiveData state the list UI observes; the flags start false except isVisible, which
   * starts true.
   */
  override val moreItems = MutableLiveData<List<IYtbItem>>()
  override val videoItems = MutableLiveData<List<IYtbItem>>()
  override val isRefreshing = MutableLiveData(false)
  override val isVisible = MutableLiveData(true)
  override val isLoadingMore = MutableLiveData(false)
  override val hasNextPage = MutableLiveData(false)
  override val isEmpty = MutableLiveData(false)
  override val isLoading = MutableLiveData(false)
  override val isError = MutableLiveData(false)
  override var listener: IYtbListListener? = null
  override val stateView: IStateView? = null
  override val headerView: IHeaderView? = null
  override val itemDecoration: RecyclerView.RecycledViewPool? = null
  /**
   * These overrides only forward to the PageViewModel versions.
   */
  override val loadingTextRes: MutableLiveData<Int>
    get() = super.loadingTextRes
  override val retryTextRes: MutableLiveData<Int>
    get() = super.retryTextRes
  override val emptyTextRes = MutableLiveData(R.string.yb)
  override val errorTextRes = MutableLiveData(R.string.ij)
  override val titleRes = MutableLiveData(R.string.t3)
  /**
   * The parent SubscriptionHostViewModel is looked up on first access to the lazy value, not at
   * construction.
   */
  private val serviceLazy = lazy { getParentViewModel(SubscriptionHostViewModel::class.java) }
  private val repository = SubscriptionRepository()
  override val scope: CoroutineScope
    get() = super.scope
  override val nextPage: MutableLiveData<String>
    get() = super.nextPage

  /**
   * Requests with true, while loadVideos passes false; a null response or videoList yields null
   * instead of an empty list.
   */
  override suspend fun refreshVideos(): MutableList<SubscriptionVideoItem>? {
    // Runs the request on Dispatchers.Default so the caller's thread is not blocked.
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
   * Returning false tells the list that no further page follows.
   */
  override fun canLoadMore(): Boolean {
    return false
  }

  override fun refresh() = super.refresh()
  override fun reload() = super.reload()
  override fun onLoadMore() = super.onLoadMore()

  /**
   * Runs on ON_CREATE only if this object is registered as an observer of a lifecycle.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  override fun onYtbListCreate() = super.onYtbListCreate()
  override fun onItemBind(view: View, item: IVideoItem?) = Unit
  /**
   * A null item ends here with no action. A view whose id matches none of the four branches does
   * nothing, though the transmit is still created. Each branch looks the service up on every
   * click.
   */
  override fun onItemClick(view: View, item: IVideoItem?) {
    val model = item ?: return
    val params = IBuriedPointTransmitManager.createTransmit("subscription")
    when (view.id) {
      R.id.layoutVideoItemRoot -> AppJoint.service(ISubscriptionItemEvent::class.java)
        .onItemClick(view, model, params)
      R.id.ivFeedMore -> AppJoint.service(ISubscriptionItemEvent::class.java)
        .onMoreClick(view, model, params)
      R.id.ivAvatar -> AppJoint.service(ISubscriptionItemEvent::class.java)
        .onAvatarClick(view, model, params)
      R.id.ivFeedDownload -> AppJoint.service(ISubscriptionItemEvent::class.java)
        .onDownloadClick(view, model, params)
    }
  }

  override fun onRetry(view: View) = super.onRetry(view)
  override fun onStop() = Unit
}
