/*
 * TrendingParentFragment observes TrendingParentViewModel. The loading flag toggles a spinner, and
 * each posted item list rebuilds a row of text tabs and selects the first. Selecting a tab bolds
 * it and replaces trending_content with a new TrendingFragment, whose arguments carry the item's
 * params and tag, a cache key and the position. TrendingFragment passes those arguments into its
 * TrendingViewModel's bundle and shows the pager's items in a RecyclerView. It also shows the
 * empty, loading and error views from the pager's LiveData, and a tap on the error view refreshes.
 */
package com.ixvonex.module.trending_impl

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.module.trending_impl.trending.child.TrendingViewModel
import com.ixvonex.module.trending_impl.trending.parent.TrendingParentViewModel
import com.ixvonex.module.trending_interface.ITrendingEntranceClassProvider
import feed.FeedItem
import free.tube.premium.mariodev.tuber.R
import listing.ListItemAdapter
import toolbar.bindToolbar
import trending.TrendingItem
import util.dpToPx
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The trending module: the Explore tab. */
class TrendingComponent : ITrendingEntranceClassProvider {
    override fun entranceClass(): Class<out Fragment> = TrendingParentFragment::class.java
}

/** The trending page's tabs in a row; the chosen tab's videos below. */
class TrendingParentFragment : Fragment(R.layout.fragment_trending) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[TrendingParentViewModel::class.java]
        vm.uiDelegate.bindToolbar(view.findViewById(R.id.page_toolbar), viewLifecycleOwner, childFragmentManager)
        val row = view.findViewById<LinearLayout>(R.id.trending_tabs)
        vm.loading.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.trending_loading).visibility = if (it) View.VISIBLE else View.GONE }
        // Each new list rebuilds the whole row, dropping the old tabs and their listeners.
        vm.trendingItems.observe(viewLifecycleOwner) { items ->
            row.removeAllViews()
            items.forEachIndexed { position, item ->
                row.addView(TextView(view.context).apply {
                    text = item.title
                    tag = item.tabTag
                    setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12))
                    setTextColor(0xFF212121.toInt())
                    // The listener captures this tab's position and item, so a tap selects exactly
                    // this tab.
                    setOnClickListener { select(row, position, item) }
                })
            }
            // Every posted non-empty list selects the first tab, replacing the shown page even if
            // another tab was chosen. An empty list leaves the row empty and the content as it
            // was.
            if (items.isNotEmpty()) select(row, 0, items[0])
        }
        vm.show()
    }

    private fun select(row: LinearLayout, position: Int, item: TrendingItem) {
        // Casts each child to TextView, so the row must hold only the tabs added above.
        for (i in 0 until row.childCount) (row.getChildAt(i) as TextView).setTypeface(null, if (i == position) Typeface.BOLD else Typeface.NORMAL)
        // The first tab always uses one key whatever its tag; other tabs are keyed by tag, so
        // tabTag "music" at position 2 gives "trending#music".
        val cacheKey = if (position == 0) "trending#first" else "trending#${item.tabTag}"
        // A fresh fragment on each selection, so reselecting a tab gets a new fragment-scoped view
        // model and loads again.
        childFragmentManager.beginTransaction().replace(R.id.trending_content, TrendingFragment().apply {
            arguments = bundleOf("params" to item.params, "tabTag" to item.tabTag, "cacheKey" to cacheKey, "position" to position)
        }).commit()
    }
}

/** A trending tab's videos (fragment_list_page); a tap on one plays it. */
class TrendingFragment : Fragment(R.layout.fragment_list_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the tab's arguments to the view model on every view creation.
        val vm = ViewModelProvider(this)[TrendingViewModel::class.java].also { it.bundle.value = arguments }
        val adapter = ListItemAdapter { row, item -> (item as FeedItem).onClick(row) }
        view.findViewById<RecyclerView>(R.id.list_page_items).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        fun visible(id: Int, shown: Boolean) { view.findViewById<View>(id).visibility = if (shown) View.VISIBLE else View.GONE }
        vm.pager.items.observe(viewLifecycleOwner) { items ->
            items ?: return@observe
            // append = false replaces the shown list instead of adding to it.
            adapter.show(items, append = false)
            // The empty view shows only for an empty list with no error; a null error value counts
            // as no error.
            visible(R.id.list_page_empty, items.isEmpty() && vm.pager.error.value != true)
        }
        vm.pager.loading.observe(viewLifecycleOwner) { visible(R.id.list_page_loading, it) }
        vm.pager.error.observe(viewLifecycleOwner) { visible(R.id.list_page_error, it) }
        view.findViewById<View>(R.id.list_page_error).setOnClickListener { vm.refresh() }
        // Loads only when there are no items yet, so a view recreated on the same view model keeps
        // its list.
        if (vm.pager.items.value == null) vm.refresh()
    }
}
