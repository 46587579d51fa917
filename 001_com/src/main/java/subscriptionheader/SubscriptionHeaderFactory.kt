package subscriptionheader

import emptystate.EmptyState
import free.tube.premium.mariodev.tuber.R
import on.MainTab
import tabconfig.TabConfig
import util.formatRes

/** The subscription page's bar: its title, and what it shows when empty. */
object SubscriptionHeaderFactory {
    /** The title with the number of subscribed channels; the title alone while there are none. */
    fun formatCount(count: Int): String =
        if (count > 0) R.string.subscription_title_count.formatRes(count) else R.string.main_tab_subscription.formatRes()

    fun createEmptyState() = EmptyState(R.string.subscription_empty)

    fun createTabConfig() = TabConfig(MainTab.Subscription.tabId())
}
