/*
 * Fragment that draws the bottom tab bar from MainBottomTabViewModel, supplying the bar and item
 * layouts and a flexbox rule applied to each item.
 */
package main.bottomtab

import com.welsabex.ixvonex.main.bottom_tab.MainBottomTabViewModel
import com.google.android.flexbox.FlexboxLayout

import free.tube.premium.mariodev.tuber.R

import kotlin.Unit

import tab.TabFragmentSupport

import ui.BaseMvvmFragment

class MainBottomTabFragment : BaseMvvmFragment<MainBottomTabViewModel>(), TabFragmentSupport {
    override fun getItemLayoutParams(): (FlexboxLayout.LayoutParams.() -> Unit) {
        // flexGrow 1 on every item splits the bar's spare width equally among the tabs.
        return { flexGrow = 1f }
    }

    override fun getLayoutId() = R.layout.fragment_main_bottom_tab
    override fun getItemLayout() = R.layout.item_main_bottom_tab
    override fun createMainViewModel(): MainBottomTabViewModel {
        return getFragmentViewModel(MainBottomTabViewModel::class.java).apply {
            setFragmentManager(requireFragmentManager())
        }
    }
}
