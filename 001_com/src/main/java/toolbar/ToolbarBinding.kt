package toolbar

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.launch
import notificationcount.NotificationCounter

/**
 * Fills a page's bar (layout page_toolbar) from this delegate: its title (the unseen count, asked
 * of the site as the bar shows), and its logo, search and notifications, which [fm]'s page opens.
 */
fun ToolbarDelegate.bindToolbar(bar: View, owner: LifecycleOwner, fm: FragmentManager) {
    title().observe(owner) { bar.findViewById<TextView>(R.id.page_toolbar_title).text = it }
    bar.findViewById<View>(R.id.page_toolbar_logo).setOnClickListener { onLogoClick(it) }
    bar.findViewById<View>(R.id.page_toolbar_search).setOnClickListener { onSearchClick(it, fm) }
    bar.findViewById<View>(R.id.page_toolbar_notifications).setOnClickListener { onNotificationClick(it, fm) }
    owner.lifecycleScope.launch { NotificationCounter.refresh() }
}
