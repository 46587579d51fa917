package subscriptionactions

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import emptystate.EmptyState
import tabconfig.TabConfig

/** What the subscription page's bar shows and does: its title with the count, settings, notifications and search. */
interface ISubscriptionActions {
    val count: LiveData<String>
    val emptyState: EmptyState
    val tabConfig: TabConfig
    fun onSettingsClick(view: View)
    fun onNotificationClick(view: View, fm: FragmentManager)
    fun onSearchClick(view: View, fm: FragmentManager)
}
