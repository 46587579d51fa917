/*
 * Shows an optional header view at position 0 and the comment rows after it, each CommentItem
 * binding its own row with the page object. offset is 1 while a header is set and 0 otherwise, and
 * every position shifts by it: with a header and three rows the count is 4, and position 2 binds
 * rows[1].
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listing.CommentItem

/** The rows of a comment list in [itemLayout], after a header view; row taps go to [page] (the list's view model). */
class CommentRepliesAdapter(private val itemLayout: Int, private val page: Any?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var header: View? = null
    private var rows: List<CommentItem> = emptyList()
    private val offset get() = if (header == null) 0 else 1

    fun addHeaderView(view: View) {
        header = view
        notifyDataSetChanged()
    }

    fun submit(list: List<CommentItem>) {
        rows = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size + offset

    override fun getItemViewType(position: Int) = if (position < offset) HEADER else ROW

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The header is removed from any earlier parent first, since a view can have only one; the
        // !! relies on HEADER being returned only while header is set.
        val view = if (viewType == HEADER) header!!.also { (it.parent as? ViewGroup)?.removeView(it) }
        else LayoutInflater.from(parent.context).inflate(itemLayout, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= offset) rows[position - offset].bind(holder.itemView, page)
    }

    private companion object {
        const val HEADER = 1
        const val ROW = 2
    }
}
