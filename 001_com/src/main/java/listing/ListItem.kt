package listing

import android.view.View

/** A row of a list page: the layout it shows in, and how it fills it. */
interface ListItem {
    fun layoutId(): Int

    fun bind(view: View)
}

/** What a list page shows now, and what asks for its next page. */
class PageData(val items: List<ListItem>, val nextPage: Any? = null)
