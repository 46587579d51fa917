package com.welsabex.ixvonex.main.bottom_tab

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import free.tube.premium.mariodev.tuber.R
import main.bottomtab.MainBottomTabEntity
import main.bottomtab.MainTabFactory
import tab.TabEntity
import tab.TabSource

/**
 * The bottom bar: its tabs, and the selected one, whose page shows in the main screen's content
 * (main_bottom_tab_container). A page is made the first time its tab is selected and kept.
 */
class MainBottomTabViewModel : ViewModel(), TabSource {
    private var fragmentManager: FragmentManager? = null
    private val tabs = MainTabFactory().let { it.toTabEntities(it.buildTabList()) }
    private val selected = MutableLiveData<String>()

    /** The main screen's fragments; the first tab is selected when none is yet. */
    fun setFragmentManager(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
        if (selected.value == null) selectTab(tabs.first().getTabId())
    }

    override fun tabs(): List<TabEntity> = tabs

    override fun selectedTab(): LiveData<String> = selected

    /** Shows the tab's page and hides the others; pages opened over the tabs close. */
    override fun selectTab(tabId: String) {
        val fm = fragmentManager ?: return
        val tab = tabs.first { it.getTabId() == tabId }
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val transaction = fm.beginTransaction()
        tabs.filter { it !== tab }.forEach { other -> fm.findFragmentByTag(other.getTabId())?.let { transaction.hide(it) } }
        val page = fm.findFragmentByTag(tabId)
        if (page == null) transaction.add(R.id.main_bottom_tab_container, tab.getFragmentClass(), null, tabId) else transaction.show(page)
        transaction.commit()
        selected.value = tabId
    }

    /** Icon and colour by selection, label, and the count badge when there is a count. */
    override fun bindTabItem(item: View, tab: TabEntity, selected: Boolean) {
        tab as MainBottomTabEntity
        val context = item.context
        val value = TypedValue()
        context.theme.resolveAttribute(tab.getIconRes(selected), value, true)
        item.findViewById<ImageView>(R.id.main_tab_icon).setImageResource(value.resourceId)
        val tint = tab.getTintColor(selected)
        val color = if (context.theme.resolveAttribute(tint, value, true)) value.data else ContextCompat.getColor(context, tint)
        item.findViewById<TextView>(R.id.main_tab_text).apply {
            setText(tab.getText())
            setTextColor(color)
        }
        item.findViewById<TextView>(R.id.main_tab_num).apply {
            visibility = if (tab.hasNum()) View.VISIBLE else View.GONE
            text = tab.getNumText()
            layoutParams = layoutParams.apply { width = context.resources.getDimensionPixelSize(tab.getNumWidth()) }
        }
    }

    override fun onCleared() {
        fragmentManager = null
    }
}
