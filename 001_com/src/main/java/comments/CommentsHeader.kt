package comments

import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.lifecycle.Observer
import android.view.View
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import free.tube.premium.mariodev.tuber.R
import org.schabi.newpipe.comment.ui.CommentsFragment

/** The comments page's list, as the page redraws it. */
class CommentsAdapter(private val fragment: CommentsFragment) {
    fun notifyDataSetChanged() {
        fragment.binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}

/** Shows the comment count over the list. */
class CountObserver(private val fragment: CommentsFragment) : Observer<String> {
    override fun onChanged(value: String) {
        fragment.binding.topCommentsLayout.findViewById<TextView>(R.id.comments_count).text = value
    }
}

/** Offers the orders the comments can be listed in. */
class SortTypesObserver(private val fragment: CommentsFragment) : Observer<List<IBusinessCommentSortType>> {
    override fun onChanged(value: List<IBusinessCommentSortType>) {
        fragment.sortTypeAdapter?.apply {
            clear()
            addAll(value)
        }
    }
}

/** The sort button: the orders in a popup under it. */
class HeaderClickListener(private val fragment: CommentsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val adapter = fragment.sortTypeAdapter ?: return
        fragment.sortDialog = ListPopupWindow(view.context).apply {
            anchorView = view
            setContentWidth(util.dpToPx(200))
            setAdapter(adapter)
            setOnItemClickListener(adapter)
            show()
        }
    }
}
