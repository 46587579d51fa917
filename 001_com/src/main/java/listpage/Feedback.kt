package listpage

import android.view.View

/** An entry of the feedback page. */
interface FeedbackAction

/** What the feedback page's taps do. */
interface FeedbackActions {
    fun onItemClick(view: View, action: FeedbackAction?)
    fun onRetryClick(view: View)
    fun onHeaderClick(view: View)
    fun onNavigateUp(view: View)
}
