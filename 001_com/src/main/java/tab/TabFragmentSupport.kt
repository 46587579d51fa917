package tab

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.google.android.flexbox.FlexboxLayout
import free.tube.premium.mariodev.tuber.R

/** A tab of a tab bar. */
interface TabEntity {
    fun getTabId(): String
}

/** The tabs a tab bar shows, which is selected, selecting one, and how one shows. */
interface TabSource {
    fun tabs(): List<TabEntity>
    fun selectedTab(): LiveData<String>
    fun selectTab(tabId: String)
    fun bindTabItem(item: View, tab: TabEntity, selected: Boolean)
}

/** A fragment that is a tab bar: its layout holds the FlexboxLayout tab_bar, one item a tab. */
interface TabFragmentSupport {
    fun getItemLayoutParams(): (FlexboxLayout.LayoutParams.() -> Unit)
    fun getLayoutId(): Int
    fun getItemLayout(): Int

    /** Fills the tab bar in [root] from [source]; a tap selects a tab, and the selected one shows so. */
    fun bindTabs(root: View, source: TabSource, owner: LifecycleOwner) {
        val bar = root.findViewById<FlexboxLayout>(R.id.tab_bar)
        val items = source.tabs().map { tab ->
            val item = LayoutInflater.from(root.context).inflate(getItemLayout(), bar, false)
            item.layoutParams = (item.layoutParams as FlexboxLayout.LayoutParams).apply(getItemLayoutParams())
            item.setOnClickListener { source.selectTab(tab.getTabId()) }
            bar.addView(item)
            item to tab
        }
        source.selectedTab().observe(owner) { selected ->
            items.forEach { (item, tab) -> source.bindTabItem(item, tab, tab.getTabId() == selected) }
        }
    }
}
