package databinding

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBinderMapper
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.CommentRepliesAdapter
import commentheader.ReplyHeaderViewModel
import commentlist.CommentListContract
import free.tube.premium.mariodev.tuber.R
import listing.CommentListener

/** A binding written by hand (there is no data-binding processor here) for a layout of the app. */
abstract class HandBinding(root: View) : ViewDataBinding(null as Any?, root, 0) {
    private var dirty = false

    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean = false

    /** Marks the binding to run when its page next shows. */
    protected fun changed() {
        dirty = true
        requestRebind()
    }

    override fun executeBindings() {
        dirty = false
    }

    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int) = false

    override fun invalidateAll() = changed()

    override fun hasPendingBindings() = dirty
}

/**
 * A comment list page: its list shows the view model's rows (variable 56) in the item layout
 * (31), with the layout manager (32) and decoration (28); 21 and 22 (the fragment manager and
 * page of an empty state) are kept. It shows loading, then the rows or the empty text, and loads
 * more at the end of the list while there are more.
 */
abstract class CommentListBinding(root: View) : HandBinding(root) {
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
    private val values = SparseArray<Any?>()
    private var boundTo: Any? = null

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        values.put(variableId, value)
        // the list hears how its loads end from the start, before its view shows
        if (variableId == 56) (value as? CommentListContract<*>)?.let { vm ->
            vm.setCommentListener(object : CommentListener {
                override fun updateHasMore(hasMore: Boolean) {
                    vm.hasMore.value = hasMore
                    vm.loading.value = false
                    vm.emptyVisible.value = isEmpty(vm)
                }
            })
        }
        changed()
        return true
    }

    /** Whether the page has no comment to show, so that the empty text shows. */
    protected open fun isEmpty(vm: CommentListContract<*>) = vm.listData.value.isNullOrEmpty()

    override fun executeBindings() {
        super.executeBindings()
        val vm = values[56] as? CommentListContract<*> ?: return
        if (recyclerView.layoutManager == null) recyclerView.layoutManager = values[32] as? RecyclerView.LayoutManager
        (values[28] as? RecyclerView.ItemDecoration)?.takeIf { recyclerView.itemDecorationCount == 0 }?.let { recyclerView.addItemDecoration(it) }
        if (boundTo === vm) return
        boundTo = vm
        val owner: LifecycleOwner = lifecycleOwner ?: return
        val adapter = CommentRepliesAdapter((values[31] as IntArray)[0], vm)
        recyclerView.adapter = adapter
        vm.listData.observe(owner) { adapter.submit(it) }
        fun shows(id: Int, state: androidx.lifecycle.LiveData<Boolean>) =
            state.observe(owner) { root.findViewById<View>(id).visibility = if (it) View.VISIBLE else View.GONE }
        shows(R.id.list_loading, vm.loading)
        shows(R.id.list_empty, vm.emptyVisible)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(list: RecyclerView, dx: Int, dy: Int) {
                val last = (list.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (vm.hasMore.value == true && vm.loading.value != true && last >= adapter.itemCount - 1) {
                    vm.loading.value = true
                    vm.loadMore()
                }
            }
        })
    }
}

/** The comments of a video (layout cg). */
class FragmentCommentsVancedBinding(root: View) : CommentListBinding(root) {
    val topCommentsLayout: LinearLayout = root.findViewById(R.id.topCommentsLayout)
    val sortButton: TextView = root.findViewById(R.id.sortButton)
    val addCommentButton: TextView = root.findViewById(R.id.addCommentButton)
}

/** The replies of a comment (layout jm). */
class FragmentRepliesBinding(root: View) : CommentListBinding(root) {
    val ivClose: View = root.findViewById(R.id.ivClose)
    val ivBack: View = root.findViewById(R.id.ivBack)
}

/** The bar that writes a comment or reply (layout list_comments_header). */
class ListCommentsHeaderBinding(root: View) : HandBinding(root) {
    val hint: TextView = root.findViewById(R.id.add_comment_hint)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ListCommentsHeaderBinding(inflater.inflate(R.layout.list_comments_header, parent, attach))
    }
}

/** The comment a replies page answers, over its replies (layout hd), and the bar that replies. */
class ListRepliesHeaderBinding(root: View) : HandBinding(root) {
    val llComment: LinearLayout = root.findViewById(R.id.llComment)
    val tvLike: TextView = root.findViewById(R.id.tvLike)
    val tvDislike: TextView = root.findViewById(R.id.tvDislike)
    val vAddReply = ListCommentsHeaderBinding(root.findViewById(R.id.vAddReply))

    fun setModel(model: ReplyHeaderViewModel) {
        root.findViewById<TextView>(R.id.reply_header_author).text = model.channelName
        root.findViewById<TextView>(R.id.reply_header_time).text = model.publishAt
        root.findViewById<TextView>(R.id.reply_header_text).text = model.content
        tvLike.text = model.likeCount
    }
}

/** The dialog that writes or edits a comment (layout an). */
class AddCommentDialogBinding(val root: View) {
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val vShadow: View = root.findViewById(R.id.vShadow)
    val etContent: EditText = root.findViewById(R.id.etContent)
    val submitComment: TextView = root.findViewById(R.id.submitComment)

    companion object {
        fun bind(view: View) = AddCommentDialogBinding(view)
    }
}

/** Which hand-written binding serves which layout, for DataBindingUtil (app/binding's among them). */
class AppBindingMapper : DataBinderMapper() {
    private val layouts = mapOf(
        "layout/cg_0" to R.layout.cg, "layout/jm_0" to R.layout.jm, "layout/hd_0" to R.layout.hd,
        "layout/list_comments_header_0" to R.layout.list_comments_header,
        "layout/fragment_notification_comments_0" to R.layout.fragment_notification_comments,
        "layout/dialog_background_play_0" to R.layout.dialog_background_play,
        "layout/fragment_more_options_main_0" to R.layout.fragment_more_options_main,
        "layout/more_options_dialog_0" to R.layout.more_options_dialog,
        "layout/timer_picker_0" to R.layout.timer_picker,
        "layout-land/timer_picker_0" to R.layout.timer_picker
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
        R.layout.cg -> FragmentCommentsVancedBinding(view)
        R.layout.jm -> FragmentRepliesBinding(view)
        R.layout.hd -> ListRepliesHeaderBinding(view)
        R.layout.list_comments_header -> ListCommentsHeaderBinding(view)
        R.layout.fragment_notification_comments, R.layout.dc -> org.schabi.newpipe.databinding.FragmentNotificationCommentsBinding(view)
        R.layout.dialog_background_play -> app.binding.BackgroundPlayDialogBinding(component ?: object : DataBindingComponent {}, view)
        R.layout.qv -> app.binding.ProgressSearchBinding(view)
        R.layout.cd -> app.binding.ErrorRetryBinding(view)
        R.layout.bs -> app.binding.DialogBackgroundPlayResultBinding(view)
        R.layout.fragment_more_options_main -> app.binding.MoreOptionsBindingImpl(component as? BindingComponent ?: object : BindingComponent {}, view)
        R.layout.more_options_dialog -> app.binding.MoreOptionsDialogBinding(component ?: object : DataBindingComponent {}, view)
        // the timer picker's landscape layout has the other binding
        R.layout.timer_picker -> if (view.tag == "layout-land/timer_picker_0") app.binding.TimerPickerAltBinding(component as? BindingComponent ?: object : BindingComponent {}, view)
            else app.binding.TimerPickerBinding(component as? BindingComponent ?: object : BindingComponent {}, view)
        else -> null
    }

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>?, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = layouts[tag] ?: 0

    override fun convertBrIdToString(id: Int): String? = null
}
