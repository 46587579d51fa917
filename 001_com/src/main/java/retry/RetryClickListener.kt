package retry

import android.view.View

/** A tap on a page's retry button. */
interface RetryClickListener {
    fun onRetryClick(view: View)
}
