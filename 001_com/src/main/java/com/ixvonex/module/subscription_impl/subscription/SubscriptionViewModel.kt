/*
 * Page model for the subscription tab, bundling the header action handler, a fixed tab key and the
 * content fragment class the page should show.
 */
package com.ixvonex.module.subscription_impl.subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.ixvonex.base_impl.mvvm.PageViewModel
import subscriptionactions.ISubscriptionActions
import subscriptioncontent.SubscriptionContentFragment

class SubscriptionViewModel : PageViewModel() {
  val handler: ISubscriptionActions = SubscriptionActions()
  val tabKey: String = "MainTabFragmentRealClass|#|RealTag"
  val fragmentClass = MutableLiveData<Class<out Fragment>>(SubscriptionContentFragment::class.java)
}
