/*
 * Describes one bottom tab: its id, a plain and a selected icon, a text resource, the fragment
 * class it opens, and a mutable badge count with helpers for its label and width.
 */
package main.bottomtab

import androidx.fragment.app.Fragment

import com.ixvonex.extractor.host.nongp.R

import tab.TabEntity

data class MainBottomTabEntity(
    private val tabId: String,
    private val icon: Int,
    private val hoverIcon: Int,
    private val text: Int,
    private val fragmentClass: Class<out Fragment>,
    private var num: Int = 0
) : TabEntity {

    override fun getTabId(): String = tabId
    fun getIconRes(pithOn: Boolean): Int = if (pithOn) hoverIcon else icon
    /**
     * The selected tint is a theme attribute id, while the unselected tint is a color resource id.
     */
    fun getTintColor(pithOn: Boolean): Int =
        if (pithOn) R.attr.colorBottomTabSelected else free.tube.premium.mariodev.tuber.R.color.bottom_tab_unselected

    fun setNum(num: Int) {
        this.num = num
    }

    fun getNum() = num
    /**
     * Counts of 100 and up collapse, so 7 gives "7" and 250 gives "99+".
     */
    fun getNumText() = if (num < 100) num.toString() else "99+"
    fun getNumWidth() = if (num < 10) R.dimen.main_bottom_num_width_little
    else R.dimen.main_bottom_num_width_big

    fun hasNum() = num > 0
    fun isNumUnset() = num == -1

    fun getText() = text

    fun getFragmentClass() = fragmentClass
}
