package commentheader

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import items.ReplyAddHandler
import items.copyComment
import livedata.ObservableData
import util.dpToPx

/** The comment a replies page answers, and the bar that replies to it; its taps go to [viewHandler]. */
open class ReplyHeaderViewModel(
    val commentId: String,
    avatarUrl: String,
    val channelName: String,
    val publishAt: String,
    val content: String,
    val likeCount: String,
    val likeSelected: Boolean,
    val dislikeSelected: Boolean,
    private val viewHandler: Listener
) {
    interface Listener {
        fun onHeaderAddClick()
    }

    val avatarUrl = ObservableData<String?>(avatarUrl)
    val replyHint = ObservableData<Int>()

    val replyAddHandler = ReplyAddHandler(object : ReplyAddHandler.ReplyAddListener {
        override fun onAddHeaderClick() = viewHandler.onHeaderAddClick()
    }, this.avatarUrl, replyHint)

    /** Puts the drawable [res], [sizeDp] wide, before [view]'s text. */
    fun setCompoundIcon(view: TextView, res: Int, sizeDp: Float) {
        val icon = AppCompatResources.getDrawable(view.context, res)?.apply { setBounds(0, 0, dpToPx(sizeDp), dpToPx(sizeDp)) }
        view.setCompoundDrawablesRelative(icon, null, null, null)
    }
}

/** A long press on the header's comment copies its text. */
class CommentLongClickListener(private val model: ReplyHeaderViewModel) : View.OnLongClickListener {
    override fun onLongClick(view: View) = copyComment(view, model.content)
}
