/*
 * Shows one comment and its replies, opened from a notification: a header for the comment sits
 * above the list of replies. Values in the @State fields survive recreation. onCreate restores
 * them before anything else, then builds the HeaderItemModel from them and hands it to the view
 * model. prepareViewModel copies the same fields into NotificationRepliesViewModel. onViewCreated
 * binds the layout and inflates the header, then sets the header's like and dislike icons, long
 * click and reply handler. It attaches the header once data binding puts the replies adapter on
 * the list, and starts observing the view model's UI events.
 */
package org.schabi.newpipe.comment.notification

import account.IAccountComponent
import tracking.CommentTracker
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.OnRebindCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentNotificationCommentsBinding
import bindings.ListNotificationRepliesHeaderBinding
import com.ixvonex.util.lifecycle.AutoClearedValue
import commentlist.CommentAdapter
import panel.CommentsHost
import org.schabi.newpipe.comment.ui.base.avatarUrl
import fragmentbase.FragmentComponent
import fragmenthost.createFragmentHost
import icepick.Icepick
import icepick.State
import io.github.prototypez.appjoint.AppJoint
import event.ObserverWrapper
import login.LoginParams
import mvvm.MvvmFragment
import pagebase.PageComponent
import adapter.CommentRepliesAdapter
import replyevents.ReplyObserver
import replyheader.HeaderItemModel
import replyheader.HeaderLongClickListener
import host.FragmentHost
import factory.ViewModelFactory
import viewmodel.ViewModelHost
import viewutil.adaptToContainer

class NotificationRepliesFragment : MvvmFragment<NotificationRepliesViewModel>(), PageComponent, FragmentComponent {

    /**
     * This is the adapter the header was last added to. The rebind callback compares against it,
     * so the header is added once per adapter instance rather than on every rebind.
     */
    private var repliesAdapter: CommentRepliesAdapter? = null

    val commentAdapter by lazy { CommentAdapter(this) }

    /**
     * The list's manager, a new one for each view: one still attached to an earlier view's list
     * can't be set on a new one.
     */
    lateinit var layoutManager: LinearLayoutManager

    private var loadingDialog: Dialog? = null

    @State
    @JvmField
    var url: String? = null
    @State
    @JvmField
    var params: String? = null
    @State
    @JvmField
    var commentId: String? = null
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
    @State
    @JvmField
    var likeSelected: Boolean = false
    @State
    @JvmField
    var dislikeSelected: Boolean = false
    @State
    @JvmField
    var replyCount: String? = null
    @State
    @JvmField
    var replyUrl: String? = null
    @State
    @JvmField
    var replyReplyParams: String? = null
    @State
    @JvmField
    var replyTrackingParams: String? = null
    @State
    @JvmField
    var showInput: Boolean = false
    @State
    @JvmField
    var hasChannel: Boolean = false
    @State
    @JvmField
    var headerThumbnail: String? = null
    @State
    @JvmField
    var headerText: String? = null

    override fun onSaveInstanceState(outState: Bundle) {
        Icepick.saveInstanceState(this, outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new manager is made before super.onViewCreated. From then on, provideLayoutManager
        // returns the manager that belongs to this view.
        layoutManager = LinearLayoutManager(requireContext())
        super.onViewCreated(view, savedInstanceState)
        // The layout is already inflated, so it is only bound here. The !! throws if the view has
        // no data binding.
        binding = DataBindingUtil.bind(view)!!

        binding.recyclerView.layoutManager = layoutManager
        val container: ViewGroup = binding.recyclerView
        // The header is not attached to the RecyclerView directly. It is added later as the
        // adapter's header view, once the adapter exists.
        headerBinding = ListNotificationRepliesHeaderBinding.inflate(LayoutInflater.from(container.context), container, false).apply {
            adaptToContainer(root, container)
        }
        val header = viewModel.headerItemModel
        val lifecycleOwner = viewLifecycleOwner
        // Giving the header binding the view's lifecycle owner lets it follow observable values in
        // the model only while this view lives.
        headerBinding.lifecycleOwner = lifecycleOwner
        headerBinding.header = header
        // The icons follow the restored selection state. A true likeSelected picks one drawable
        // and false picks the other, and the dislike icon below works the same way. Both are set
        // with 16f.
        header.setCompoundIcon(
            headerBinding.tvLike,
            if (header.likeSelected) free.tube.premium.mariodev.tuber.R.drawable.ug else free.tube.premium.mariodev.tuber.R.drawable.uh,
            16f
        )
        header.setCompoundIcon(
            headerBinding.tvDislike,
            if (header.dislikeSelected) free.tube.premium.mariodev.tuber.R.drawable.ud else free.tube.premium.mariodev.tuber.R.drawable.ue,
            16f
        )
        headerBinding.text.setOnLongClickListener(HeaderLongClickListener(header))
        header.replyAddHandler.bind(headerBinding.vAddReply, lifecycleOwner)

        // The adapter is only set by data binding, so the header is attached once it shows up.
        binding.addOnRebindCallback(object : OnRebindCallback<ViewDataBinding>() {
            override fun onBound(boundBinding: ViewDataBinding) {
                if (view == null) return
                val adapter = this@NotificationRepliesFragment.binding.recyclerView.adapter as? CommentRepliesAdapter
                // A rebind that keeps the same adapter does nothing. A different adapter instance
                // gets the header added to it and becomes the one remembered.
                if (adapter != null && repliesAdapter != adapter) {
                    repliesAdapter = adapter
                    adapter.addHeaderView(headerBinding.root)
                }
            }
        })

        viewModel.run {
            headerItemModel.avatarUrl.update(this.avatarUrl)
            // The hint is chosen once, from the login state at the time the view is created.
            headerItemModel.replyHint.update(
                if (isLoggedIn()) free.tube.premium.mariodev.tuber.R.string.b7
                else free.tube.premium.mariodev.tuber.R.string.b8
            )
            // Events are observed with the view's lifecycle owner, so each new view registers its
            // own observer.
            uiEvents.observe(viewLifecycleOwner, ObserverWrapper(ReplyObserver(this@NotificationRepliesFragment)))
        }
        // "enter" is tracked only on a first creation. A restore after recreation passes a saved
        // state, so it is not counted again.
        if (savedInstanceState == null) {
            CommentTracker.track("enter", viewModel.isLoggedIn(), null)
        }
    }

    override val layoutId: Int
        get() = free.tube.premium.mariodev.tuber.R.layout.dc

    /**
     * These binding variable ids are used by the base class. They must stay in step with the
     * variables declared in the layouts.
     */
    override val viewModelVariableId: Int
        get() = 56
    override val adapterVariableId: Int
        get() = 21
    override val dataVariableId: Int
        get() = 22
    override val headerVariableId: Int
        get() = 28
    override val commentVariableId: Int
        get() = 32
    override val emptyViewId: Int
        get() = 31

    /**
     * This is the same instance set on the RecyclerView in onViewCreated, so both refer to one
     * manager.
     */
    override fun provideLayoutManager(): RecyclerView.LayoutManager = layoutManager

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getExtraLayoutIds(): IntArray = intArrayOf(free.tube.premium.mariodev.tuber.R.layout.h3)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fields are restored before anything else here, so the header model below is built
        // from the saved values rather than from defaults.
        if (savedInstanceState != null) {
            Icepick.restoreInstanceState(this, savedInstanceState)
        }

        super.onCreate(savedInstanceState)
        
        // Any field that is still null becomes an empty string in the header.
        val headerModel = HeaderItemModel(
            commentId ?: "",
            avatarUrl ?: "",
            channelName ?: "",
            publishAt ?: "",
            content ?: "",
            likeCount ?: "",
            likeSelected,
            dislikeSelected,
            headerText ?: "",
            headerThumbnail ?: "",
            viewModel
        )
        
        // onViewCreated reads this model back through viewModel.headerItemModel.
        viewModel.headerItemModel = headerModel
    }

    override val title: CharSequence
        get() = getString(free.tube.premium.mariodev.tuber.R.string.xu)

    override fun pageFragmentManager(): FragmentManager? = null

    /**
     * Returns false when the user is already logged in. Otherwise it opens the login screen
     * through the account component with "comments" parameters, tells a CommentsHost parent, if
     * there is one, that a prompt was shown, and returns true.
     */
    fun showLoginPrompt(): Boolean {
        if (viewModel.isLoggedIn()) return false
        val hostActivity = requireActivity()
        val bundle = LoginParams.build("comments")
        AppJoint.service(IAccountComponent::class.java).openLogin(hostActivity, bundle)
        val host = parentFragment
        if (host is CommentsHost) {
            host.onLoginPromptShown()
        }
        return true
    }

    override fun prepareViewModel(): ViewModelHost =
        ViewModelFactory.get(this, NotificationRepliesViewModel::class.java).apply {
            commentUrl = this@NotificationRepliesFragment.url ?: ""
            replyPageToken = this@NotificationRepliesFragment.params ?: ""
            this.commentId = this@NotificationRepliesFragment.commentId ?: ""
            // hasReplies is true only for a non-empty count other than "0". For example, "12"
            // gives true, while "0", "" and null give false.
            this.hasReplies = this@NotificationRepliesFragment.replyCount.let { it?.isNotEmpty() == true && it != "0" }
            pendingHeaderAdd = this@NotificationRepliesFragment.showInput
            commentsEnabled = this@NotificationRepliesFragment.hasChannel
        }

    /**
     * Each read of this property creates a new host for this fragment.
     */
    override val scopeProvider: FragmentHost
        get() = createFragmentHost(this)

    override fun getSecondaryFragment(): Pair<Class<out Fragment>, Bundle>? = null

    override fun onDestroyView() {
        // The dialog is dismissed and dropped before the view goes away.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * Both bindings are held through AutoClearedValue, which ties them to this fragment and runs
     * unbind() on them.
     */
    private var binding: FragmentNotificationCommentsBinding by AutoClearedValue(FragmentNotificationCommentsBinding::class, this, true) { unbind() }
    private var headerBinding: ListNotificationRepliesHeaderBinding by AutoClearedValue(ListNotificationRepliesHeaderBinding::class, this, true) { unbind() }

    companion object
}
