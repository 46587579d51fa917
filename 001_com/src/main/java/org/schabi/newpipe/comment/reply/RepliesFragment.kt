/*
 * Shows the replies to one comment as a list, with the parent comment pinned as a header row above
 * them. The @State fields go into the saved-state Bundle through Icepick and come back in
 * onCreate. From there they feed the RepliesViewModel built in createViewModel and the header
 * model built in onCreate. onViewCreated makes a new layout manager before the base page sets up
 * the list, then inflates the header and adds it to each new adapter it sees after a rebind.
 * Closing the panel and starting a login both go back to the parent fragment when that parent is a
 * CommentsHost.
 */
package org.schabi.newpipe.comment.reply

import account.IAccountComponent
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.OnRebindCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.util.lifecycle.AutoClearedValue
import commentheader.CommentLongClickListener
import commentheader.ReplyHeaderViewModel
import panel.CommentsHost
import databinding.FragmentRepliesBinding
import databinding.ListRepliesHeaderBinding
import icepick.Icepick
import icepick.State
import io.github.prototypez.appjoint.AppJoint
import mvvm.ListPageConfig
import login.LoginParams
import mvvm.ViewModelFragment
import host.FragmentHost
import fragmenthost.createFragmentHost
import event.ObserverWrapper
import viewmodel.ViewModelHost
import org.schabi.newpipe.comment.ui.base.avatarUrl
import org.schabi.newpipe.comment.ui.base.isLoggedIn
import repliesobserver.RepliesObserver
import adapter.CommentRepliesAdapter
import replydelegate.RepliesFragmentDelegate
import tracking.CommentTracker
import factory.ViewModelFactory
import viewutil.adaptToContainer

class RepliesFragment : ViewModelFragment<RepliesViewModel>(), ListPageConfig {
    /**
     * Only dismissed and cleared in onDestroyView; nothing in this class assigns it.
     */
    private var dialog: Dialog? = null
    /**
     * Held through AutoClearedValue with ClearBindingAction as its clear action. It is assigned in
     * onViewCreated, so it can only be used once the view exists.
     */
    var binding: FragmentRepliesBinding by AutoClearedValue(
        FragmentRepliesBinding::class,
        this,
        true,
        ClearBindingAction
    )
    /**
     * Set in onViewCreated from the inflated header row, which is then added to the list adapter.
     */
    private var headerBinding: ListRepliesHeaderBinding by AutoClearedValue(
        ListRepliesHeaderBinding::class,
        this,
        true,
        ClearHeaderBindingAction
    )
    /**
     * Lazy, so the delegate is built on its first use in onViewCreated. The same instance is then
     * reused by later views of this fragment.
     */
    private val replyAdapterLazy = lazy {
        RepliesFragmentDelegate(this)
    }
    /**
     * The list's manager, a new one for each view: one still attached to an earlier view's list
     * can't be set on a new one.
     */
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * The adapter that last received the header. The rebind callback compares against it so the
     * header is added only once to each new adapter.
     */
    private var adapter: CommentRepliesAdapter? = null

    @State
    @JvmField
    var url: String? = null

    @State
    @JvmField
    var commentId: String? = null

    /**
     * Kept as text. createViewModel treats null, an empty string or "0" as no open reply thread.
     */
    @State
    @JvmField
    var replyCount: String? = null

    /**
     * Passed to the view model as isHeaderPending.
     */
    @State
    @JvmField
    var showInput: Boolean = false

    /**
     * Passed to the view model as isSignedIn.
     */
    @State
    @JvmField
    var hasChannel: Boolean = false

    /**
     * This field and the ones down to likeCount fill the header model; a null value becomes an
     * empty string.
     */
    @State
    @JvmField
    var avatarUrl: String? = null

    @State
    @JvmField
    var channelName: String? = null

    @State
    @JvmField
    var publishAt: String? = null

    @State
    @JvmField
    var content: String? = null

    @State
    @JvmField
    var likeCount: String? = null

    /**
     * This flag and dislikeSelected pick the header's like and dislike icons in onViewCreated.
     */
    @State
    @JvmField
    var likeSelected: Boolean = false

    @State
    @JvmField
    var dislikeSelected: Boolean = false

    @State
    @JvmField
    var replyTrackingParams: String? = null

    @State
    @JvmField
    var replyUrl: String? = null

    @State
    @JvmField
    var replyReplyParams: String? = null


    /**
     * Unbinds the main binding when AutoClearedValue clears it.
     */
    private object ClearBindingAction : (FragmentRepliesBinding) -> Unit {
        override fun invoke(binding: FragmentRepliesBinding) {
            binding.unbind()
        }

    }


    private object ClearHeaderBindingAction : (ListRepliesHeaderBinding) -> Unit {
        override fun invoke(binding: ListRepliesHeaderBinding) {
            binding.unbind()
        }

    }

    override fun layoutId(): Int = free.tube.premium.mariodev.tuber.R.layout.jm

    override fun viewModelVariableId(): Int = 56

    override fun itemLayouts(): IntArray? {
        return intArrayOf(free.tube.premium.mariodev.tuber.R.layout.h3)
    }

    override fun fragmentManagerVariableId(): Int = 22

    /**
     * No fragment manager, item decoration or empty-state fragment is given to the list; each of
     * these returns null.
     */
    override fun listFragmentManager(): FragmentManager? = null

    override fun itemDecoration(): RecyclerView.ItemDecoration? = null

    /**
     * Reading this before onViewCreated sets the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    override fun layoutManager(): RecyclerView.LayoutManager = layoutManager

    override fun emptyFragmentVariableId(): Int = 21

    override fun itemLayoutsVariableId(): Int = 31

    override fun layoutManagerVariableId(): Int = 32

    override fun itemDecorationVariableId(): Int {
        return 28
    }

    override fun emptyFragment(): Pair<Class<out Fragment?>, Bundle>? {
        return null
    }

    override fun fragmentHost(): FragmentHost? {
        // Builds a new host on every call.
        return createFragmentHost(this)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        Icepick.saveInstanceState(this, outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate, so the fields are filled before the header model below
        // is built from them.
        savedInstanceState?.let { Icepick.restoreInstanceState(this, it) }
        super.onCreate(savedInstanceState)
        // The view model is passed as its own header listener; the cast throws ClassCastException
        // if it does not implement ReplyHeaderViewModel.Listener.
        viewModel().headerItemModel = ReplyHeaderViewModel(
            commentId = commentId ?: "",
            avatarUrl = avatarUrl ?: "",
            channelName = channelName ?: "",
            publishAt = publishAt ?: "",
            content = content ?: "",
            likeCount = likeCount ?: "",
            likeSelected = likeSelected,
            dislikeSelected = dislikeSelected,
            viewHandler = (viewModel() as ReplyHeaderViewModel.Listener)
        )
    }

    override fun createViewModel(): ViewModelHost {
        return ViewModelFactory.get(this, RepliesViewModel::class.java).apply {
            videoId = this@RepliesFragment.url ?: ""
            commentId = this@RepliesFragment.commentId ?: ""
            val count = this@RepliesFragment.replyCount ?: ""
            // For example, "3" opens the thread, while null, "" or "0" leave it closed.
            isReplyThreadOpen = count.isNotEmpty() && count != "0"
            isHeaderPending = this@RepliesFragment.showInput
            isSignedIn = this@RepliesFragment.hasChannel
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before super.onViewCreated so layoutManager() already returns this view's
        // manager if it is read there.
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        super.onViewCreated(view, savedInstanceState)
        // The !! throws if the view has no data binding.
        binding = DataBindingUtil.bind<FragmentRepliesBinding>(view)!!
        binding.ivClose.setOnClickListener(ClickListener(0, this))
        binding.ivBack.setOnClickListener(ClickListener(1, this))
        binding.recyclerView.layoutManager = layoutManager
        val parent = binding.recyclerView
        // Not attached to the RecyclerView; the header reaches the list only through the adapter's
        // header slot.
        val header: ListRepliesHeaderBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            free.tube.premium.mariodev.tuber.R.layout.hd,
            parent,
            false
        )
        adaptToContainer(header.root, parent)
        headerBinding = header
        val commentHeaderModel = viewModel().headerItemModel
        val owner = viewLifecycleOwner
        headerBinding.lifecycleOwner = owner
        headerBinding.setModel(commentHeaderModel)
        // A selected like shows drawable ug, otherwise uh, at size 16f; the dislike icon below
        // uses ud or ue the same way.
        commentHeaderModel.setCompoundIcon(
            headerBinding.tvLike,
            if (commentHeaderModel.likeSelected) free.tube.premium.mariodev.tuber.R.drawable.ug else free.tube.premium.mariodev.tuber.R.drawable.uh,
            16f
        )
        commentHeaderModel.setCompoundIcon(
            headerBinding.tvDislike,
            if (commentHeaderModel.dislikeSelected) free.tube.premium.mariodev.tuber.R.drawable.ud else free.tube.premium.mariodev.tuber.R.drawable.ue,
            16f
        )
        headerBinding.llComment.setOnLongClickListener(CommentLongClickListener(commentHeaderModel))
        commentHeaderModel.replyAddHandler.bind(headerBinding.vAddReply, owner)
        // Adds the header once the list has a new adapter
        binding.addOnRebindCallback(object : OnRebindCallback<ViewDataBinding>() {
            override fun onBound(boundBinding: ViewDataBinding) {
                if (view == null) return
                (this@RepliesFragment.binding.recyclerView.adapter as? CommentRepliesAdapter)?.also { current ->
                    if (adapter != current) {
                        adapter = current
                        attachHeader(current)
                    }
                }
            }
        })
        val owner2 = viewLifecycleOwner
        viewModel().headerItemModel.avatarUrl.update(viewModel().avatarUrl)
        // The hint text follows the sign-in state at the moment the view is created.
        viewModel().headerItemModel.replyHint.update(
            if (viewModel().isLoggedIn) free.tube.premium.mariodev.tuber.R.string.b7 else free.tube.premium.mariodev.tuber.R.string.b8
        )
        viewModel().latestComments.observe(owner2, ObserverWrapper(RepliesObserver(this)))
        replyAdapterLazy.value.observeEvents()
        // Tracked only on the first creation, not when the view is rebuilt from saved state.
        if (savedInstanceState == null)
            CommentTracker.track("enter", viewModel().isLoggedIn, null)
    }

    // Destroy
    override fun onDestroyView() {
        // Dismissed before the view goes away so no dialog stays on screen after it.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    // mode 0 closes the comments, mode 1 closes the replies
    class ClickListener(private val mode: Int, private val target: Any) : View.OnClickListener {
        /**
         * The target is cast to RepliesFragment only on click. Nothing happens if the parent
         * fragment is not a CommentsHost.
         */
        override fun onClick(v: View?) {
            if (mode != 0 && mode != 1) throw NullPointerException()
            val t = (target as RepliesFragment)
            (t.parentFragment as? CommentsHost)?.let {
                when (mode) {
                    0 -> it.closeComments()
                    else -> it.closeReplies()
                }
            }
        }
    }

    // Starts the login when signed out; returns true if it did
    fun requireLogin(): Boolean {
        // If the user is signed in, nothing else happens and the caller can go ahead.
        if (viewModel().isLoggedIn) {
            // logged in
            return false
        }
        // not logged in
        val activity = requireActivity()
        val bundle = LoginParams.build("comments")
        // Opens login through the account service, with parameters built for the "comments"
        // source. The replies panel is then closed, and true tells the caller to stop.
        AppJoint.service(IAccountComponent::class.java).openLogin(activity, bundle)
        (parentFragment as? CommentsHost)?.closeReplies()
        return true
    }


    /**
     * Adds the same header root view each time; onBound calls this only when the adapter changes.
     */
    private fun attachHeader(adapter: CommentRepliesAdapter) {
        val view = headerBinding.root
        adapter.addHeaderView(view)
    }

    companion object
}
