/*
 * Builds the feedback screen on a given activity from a ListPageConfig. It sets the layout and
 * wires the title, back icon and contact button to the config's FeedbackViewModel. It then refills
 * a flexbox grid each time the view model publishes its items. Every observer is attached before
 * loadFeedbackItems is called at the end.
 */
package com.ixvonex.module.feedback_impl.page

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import base.BaseActivity
import com.google.android.flexbox.FlexboxLayout
import free.tube.premium.mariodev.tuber.R
import listpage.ListPageConfig

/** The feedback page (activity_feedback): its title bar, its channels in a grid, the contact button. */
object FeedbackPage {
    fun show(activity: BaseActivity, config: ListPageConfig) {
        activity.setContentView(config.getLayoutRes())
        // The cast throws a ClassCastException if the config carries any other view model type.
        val vm = config.getViewModel() as FeedbackViewModel
        activity.findViewById<TextView>(R.id.feedback_title).setText(vm.title)
        // navigationIcon is a theme attribute, not a drawable. Resolving it with references
        // followed gives the drawable resource of the current theme.
        val icon = TypedValue().also { activity.theme.resolveAttribute(vm.navigationIcon, it, true) }
        activity.findViewById<ImageView>(R.id.feedback_nav).apply {
            setImageResource(icon.resourceId)
            setOnClickListener { vm.onNavigateUp(it) }
        }
        activity.findViewById<View>(R.id.feedback_contact).setOnClickListener { vm.onContactClick(it) }
        val grid = activity.findViewById<FlexboxLayout>(R.id.feedback_items)
        // Each emission clears the grid and rebuilds it, so entries from an earlier list never
        // remain.
        vm.feedbackItems.observe(activity) { items ->
            grid.removeAllViews()
            items.forEach { item ->
                val entry = LayoutInflater.from(activity).inflate(config.getItemLayout(), grid, false)
                // The config's sizer sets each entry's flexbox layout params before the entry is
                // added.
                config.getLayoutParamsSizer()(entry.layoutParams as FlexboxLayout.LayoutParams)
                entry.findViewById<ImageView>(R.id.feedback_icon).setImageDrawable(item.icon)
                entry.findViewById<TextView>(R.id.feedback_name).text = item.name
                entry.setOnClickListener { vm.onItemClick(it, item) }
                grid.addView(entry)
            }
        }
        vm.emptyState.observe(activity) { activity.findViewById<View>(R.id.feedback_empty).visibility = if (it) View.VISIBLE else View.GONE }
        vm.loadFeedbackItems()
    }
}
