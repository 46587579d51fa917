/*
 * Handles the subscription header: it exposes a formatted count, an empty state and a tab config,
 * and opens the settings, notification or search page on clicks. Notification and search clicks
 * pass a tracking transmit with refer "subscription" so the opened page can attribute the visit.
 */
package com.ixvonex.module.subscription_impl.subscription

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import buriedpoint.IBuriedPointTransmitManager
import androidx.lifecycle.asLiveData
import io.github.prototypez.appjoint.AppJoint
import count.CountState
import emptystate.EmptyState
import kotlinx.coroutines.flow.mapLatest
import notificationui.INotificationUiComponent
import search.SearchPage
import settings.ISettingsPage
import subscriptionactions.ISubscriptionActions
import subscriptionheader.SubscriptionHeaderFactory
import tabconfig.TabConfig

class SubscriptionActions : ISubscriptionActions {
  /**
   * mapLatest drops an unfinished format when a newer count arrives; asLiveData collects only
   * while the LiveData has active observers, and every reader of count shares this one instance.
   */
  private val latestCount: LiveData<String> = CountState.countFlow.mapLatest { SubscriptionHeaderFactory.formatCount(it) }.asLiveData()

  override val count: LiveData<String>
    get() = latestCount

  /**
   * Calls the factory on each read instead of caching the result.
   */
  override val emptyState: EmptyState
    get() = SubscriptionHeaderFactory.createEmptyState()

  override val tabConfig: TabConfig
    get() = SubscriptionHeaderFactory.createTabConfig()

  override fun onSettingsClick(view: View) {
    ISettingsPage.open(view.context)
  }

  override fun onNotificationClick(view: View, fm: FragmentManager) {
    val notificationComponent: INotificationUiComponent = AppJoint.service(INotificationUiComponent::class.java)
    val transmitManager: IBuriedPointTransmitManager = AppJoint.service(IBuriedPointTransmitManager::class.java)
    notificationComponent.openNotificationPage(transmitManager.createTransmit(LinkedHashMap()).apply {
      setRefer("subscription")
      setFrom("subscription")
      addParam("type", "click")
    })
  }

  override fun onSearchClick(view: View, fm: FragmentManager) {
    SearchPage.open(IBuriedPointTransmitManager.createByRefer("subscription"))
  }
}
