/*
 * The Me tab shows its page through MePage.create. MeTabFragment, as the ListPageConfig, supplies
 * the layouts, the padding, item params, a fragment host and a MeViewModel. create stacks the
 * inflated header over a wrapping flexbox grid with one inflated item per entry. It then adds the
 * account and fans entrance fragments into the header's containers through the host's fragment
 * manager and wraps everything in a white ScrollView. MeViewModel holds the fixed header pages and
 * entries, and a tap on an entry starts that entry's activity.
 */
package com.ixvonex.module.me_impl.me

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexWrap
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.module.account_impl.AccountEntranceFragment
import com.ixvonex.module.feedback_impl.page.FeedbackActivity
import com.ixvonex.module.fission_impl.fans.page.entrance.FansEntranceFragment
import com.ixvonex.module.me_interface.IMeComponent
import free.tube.premium.mariodev.tuber.R
import host.FragmentHost
import listconfig.ListPageConfig
import util.dpToPx
import viewmodel.ViewModelHost

/** The Me page: its header's entrances (the account, the fans membership) and its entries. */
class MeViewModel : PageViewModel() {
    /** An entry of the grid: its icon and text, and the page it opens. */
    class MeEntry(@DrawableRes val icon: Int, @StringRes val text: Int, val page: Class<out Activity>)

    /**
     * Each pair is a container id and the fragment class that create adds there when the container
     * is still empty.
     */
    val headerPages: List<Pair<Int, Class<out Fragment>>> =
        listOf(R.id.me_account to AccountEntranceFragment::class.java, R.id.me_fans to FansEntranceFragment::class.java)

    /**
     * A single entry: the feedback page, opened from the grid.
     */
    val entries = listOf(MeEntry(R.drawable.ic_email, R.string.feedback, FeedbackActivity::class.java))

    /**
     * Starts the page from the tapped view's context with an explicit Intent naming the entry's
     * activity class.
     */
    fun onEntryClick(view: View, entry: MeEntry) = view.context.startActivity(Intent(view.context, entry.page))
}

/** Builds the Me page of a ListPageConfig: the header layout, then the entries in a grid. */
object MePage {
    /**
     * config.viewModelHost() must return a MeViewModel; any other host makes the cast below throw
     * ClassCastException.
     */
    fun create(context: Context, config: ListPageConfig): View {
        val vm = config.viewModelHost() as MeViewModel
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Pads only the bottom; with MeTabFragment's paddingDp() of 30, that is dpToPx(30)
            // pixels under the grid.
            dpToPx(config.paddingDp()).let { setPadding(0, 0, 0, it) }
        }
        // Inflated with the column as parent so it gets matching layout params, but not attached
        // (false); the next line attaches it once.
        val header = LayoutInflater.from(context).inflate(config.headerLayout(), column, false)
        column.addView(header)
        val grid = FlexboxLayout(context).apply { flexWrap = FlexWrap.WRAP }
        vm.entries.forEach { entry ->
            val item = LayoutInflater.from(context).inflate(config.getItemLayout(), grid, false)
            // The config edits each item's params in place. The cast holds only because the item
            // was inflated with the grid as parent.
            config.itemLayoutParams()(item.layoutParams as FlexboxLayout.LayoutParams)
            item.findViewById<ImageView>(R.id.me_item_icon).setImageResource(entry.icon)
            item.findViewById<TextView>(R.id.me_item_text).setText(entry.text)
            // Each lambda captures its own entry, so every item opens its own page.
            item.setOnClickListener { vm.onEntryClick(it, entry) }
            grid.addView(item)
        }
        column.addView(grid)
        val host = config.createFragmentHost()
        val transaction = host.fragmentManager.beginTransaction()
        // A header fragment is added only where its container holds none, so a recreated view
        // whose fragments the manager restored gets no duplicates. The transaction is committed
        // even when nothing was added.
        vm.headerPages.forEach { (place, page) -> if (host.fragmentManager.findFragmentById(place) == null) transaction.add(place, page, null) }
        transaction.commit()
        vm.show()
        // The column is full width and wraps its height, so a grid taller than the screen scrolls.
        return ScrollView(context).apply {
            setBackgroundColor(0xFFFFFFFF.toInt())
            addView(column, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}

/** The Me module: the Me tab shows the Me page. */
class MeComponent : IMeComponent {
    /**
     * Returns the class, not an instance; the caller creates the fragment.
     */
    override fun entranceClass(): Class<out Fragment> = MeTabFragment::class.java
}

/** The Me tab: the Me page in a tab. */
class MeTabFragment : Fragment(), ListPageConfig {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = createPageView(requireContext())
    /**
     * -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so each grid item spans the full row width.
     */
    override fun itemLayoutParams(): (FlexboxLayout.LayoutParams) -> Unit = { it.width = -1; it.height = -2 }
    override fun itemGravity() = 17
    override fun fragmentManager() = childFragmentManager
    override fun itemSpacing() = 56
    override fun headerLayout() = R.layout.aa
    override fun getItemLayout() = R.layout.g1
    /**
     * Built over the child fragment manager, so the header fragments belong to this tab and go
     * away with it.
     */
    override fun createFragmentHost() = FragmentHost(childFragmentManager)
    override fun paddingDp() = 30
    /**
     * ViewModelProvider(this) scopes MeViewModel to this fragment, keeping it across configuration
     * changes and satisfying the cast in create.
     */
    override fun viewModelHost(): ViewModelHost = ViewModelProvider(this)[MeViewModel::class.java]
    override fun columnSpan() = 7
}
