package com.ixvonex.module.subscription_impl.subscription

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import buriedpoint.IBuriedPointTransmitManager
import c2.k
import count.CountState
import emptystate.EmptyState
import kotlinx.coroutines.flow.mapLatest
import notification.INotificationUiComponent
import search.ISearchPage
import settings.ISettingsPage
import subscriptionactions.ISubscriptionActions
import subscriptionheader.SubscriptionHeaderFactory
import tabconfig.TabConfig

class SubscriptionActions : ISubscriptionActions {
  /**
   * Built once per instance and shared by every read of count; mapLatest drops a pending format
   * when a newer count arrives.
   */
  private val latestCount: LiveData<String> = k.b(CountState.countFlow.mapLatest { SubscriptionHeaderFactory.formatCount(it) })

  override val count: LiveData<String>
    get() = latestCount

  /**
   * createEmptyState and createTabConfig run on every read; nothing is cached here.
   */
  override val emptyState: EmptyState
    get() = SubscriptionHeaderFactory.createEmptyState()

  override val tabConfig: TabConfig
    get() = SubscriptionHeaderFactory.createTabConfig()

  override fun onSettingsClick(view: View) {
    ISettingsPage.open(view.context)
  }

  override fun onNotificationClick(view: View, fm: FragmentManager) {
    val notificationComponent: INotificationUiComponent = fx.a.a(INotificationUiComponent::class.java)
    val transmitManager: IBuriedPointTransmitManager = fx.a.a(IBuriedPointTransmitManager::class.java)
    // The transmit starts from an empty map, then gets refer, from and type set before the page
    // opens.
    notificationComponent.openNotificationPage(transmitManager.createTransmit(LinkedHashMap()).apply {
      setRefer("subscription")
      setFrom("subscription")
      addParam("type", "click")
    })
  }

  override fun onSearchClick(view: View, fm: FragmentManager) {
    ISearchPage.open(IBuriedPointTransmitManager.getTransmit("subscription"))
  }
}
