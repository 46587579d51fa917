/*
 * Shows a comment thread opened from a notification as a list screen, with a header row above the
 * replies that holds the sort and more-option buttons. newInstance copies the Params fields into
 * Icepick @State properties, onCreate restores them, and createViewModel rebuilds Params from them
 * for the view model. onViewCreated binds the layout, builds the header, and routes the view
 * model's UI and refresh events to CommentActionDelegate. The header is added to the list adapter
 * only when a rebind of the layout binding finds a CommentRepliesAdapter it hasn't seen yet.
 */
package org.schabi.newpipe.comment.notification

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
import com.ixvonex.util.lifecycle.AutoClearedValue
import free.tube.premium.mariodev.tuber.R
import icepick.Icepick
import icepick.State
import listview.ListViewContract
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic
import org.schabi.newpipe.databinding.FragmentNotificationCommentsBinding
import org.schabi.newpipe.databinding.ListNotificationCommentsHeaderBinding
import pagebase.BaseListFragment
import adapter.CommentRepliesAdapter
import lifecycleevent.EventObserver
import host.FragmentHost
import fragmenthost.createFragmentHost
import viewmodel.ViewModelHost
import commentpage.CommentsContract
import commentpage.CommentsPage.Params
import commentactions.CommentActionDelegate
import factory.viewmodel.ViewModelFactory
import viewutil.adaptToContainer
import account.IAccountComponent
import login.LoginParams

class NotificationCommentsFragment :
    BaseListFragment<NotificationCommentsViewModel>(),
    ListViewContract,
    CommentsContract {

    companion object {
        @JvmStatic
        fun newInstance(params: Params): NotificationCommentsFragment {
            // The values are set as plain properties rather than fragment arguments, so they
            // survive recreation only through the Icepick save in onSaveInstanceState.
            return NotificationCommentsFragment().apply {
                url = params.videoUrl
                videoId = params.videoId
                commentId = params.commentId
                commentUrl = params.commentUrl
                commentTrackingParams = params.trackingParams
            }
        }
    }

    /**
     * The trailing block is handed to AutoClearedValue and calls unbind() on the binding.
     */
    private var binding by AutoClearedValue(FragmentNotificationCommentsBinding::class, this, true) {
        unbind()
    }
    private var headerBinding by AutoClearedValue(ListNotificationCommentsHeaderBinding::class, this, true) {
        unbind()
    }

    /**
     * Lazy, so one delegate is made per fragment instance, on the first dialog or refresh event.
     */
    private val actionDelegate by lazy {
        CommentActionDelegate(this)
    }
    /**
     * The list's manager, a new one for each view: one still attached to an earlier view's list
     * can't be set on a new one.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Held so that onDestroyView can dismiss it; each dialog event overwrites it with the dialog
     * just shown.
     */
    private var dialog: Dialog? = null

    @JvmField
    @State
    var commentUrl: String? = null

    @JvmField
    @State
    var commentTrackingParams: String? = null

    @JvmField
    @State
    var url: String? = null

    @JvmField
    @State
    var videoId: String? = null

    @JvmField
    @State
    var commentId: String? = null

    /**
     * Remembers which adapter already received the header, so repeated rebinds don't add the same
     * header view twice.
     */
    private var attachedAdapter: CommentRepliesAdapter? = null

    override fun getComponent(): FragmentHost = createFragmentHost(this)

    override fun getToolbarId(): Int = 21

    override fun createViewModel(): ViewModelHost {
        return ViewModelFactory.create(
            this,
            NotificationCommentsViewModel::class.java
        ).apply {
            // Null saved fields become empty strings, so the view model always gets non-null
            // values.
            videoInfo = Params(
                videoUrl = url ?: "",
                videoId = videoId ?: "",
                commentId = commentId ?: "",
                commentUrl = commentUrl ?: "",
                trackingParams = commentTrackingParams ?: ""
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restored before super.onCreate so the saved fields are already set when the base class's
        // creation steps run.
        Icepick.restoreInstanceState(this, savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Created before super.onViewCreated so getLayoutManager has a value if the base class
        // asks for it there; reading the lateinit earlier would throw.
        layoutManager = LinearLayoutManager(requireContext())
        super.onViewCreated(view, savedInstanceState)
        // The non-null assertion throws if the view is not the root of a data binding layout.
        binding = DataBindingUtil.bind<FragmentNotificationCommentsBinding>(view)!!
        binding.recyclerView.apply {
            layoutManager = this@NotificationCommentsFragment.layoutManager
        }
        val container: ViewGroup = binding.recyclerView
        // Inflated with attachToParent false: the header enters the list only through the
        // adapter's header, not as a direct child of the RecyclerView.
        headerBinding = ListNotificationCommentsHeaderBinding.inflate(
            LayoutInflater.from(container.context),
            container,
            false
        ).apply {
            adaptToContainer(root, container)
        }
        (viewModel as NotificationCommentsViewModel).header.run {
            // Gives the header binding a lifecycle owner so LiveData-backed expressions in it
            // update while the view is alive.
            headerBinding.setLifecycleOwner(viewLifecycleOwner)
            headerBinding.setBinder(this)
            headerBinding.sortOption.setOnClickListener {
                onCommentSortOptionMenuClick()
            }
            headerBinding.moreOption.setOnClickListener {
                onShowMoreOptionMenuClick()
            }
            bind(headerBinding, viewLifecycleOwner)
        }

        // Attaches the header to the list adapter once it has been set on the list
        binding.addOnRebindCallback(object : OnRebindCallback<ViewDataBinding>() {
            override fun onBound(boundBinding: ViewDataBinding?) {
                // A rebind can arrive after the view is gone; touching the auto-cleared bindings
                // then would fail.
                if (this@NotificationCommentsFragment.view == null) return

                binding.recyclerView.adapter?.let {
                    // A different adapter instance gets the header again, so replacing the adapter
                    // keeps the header visible.
                    if (it is CommentRepliesAdapter && attachedAdapter != it) {
                        attachedAdapter = it
                        it.addHeaderView(headerBinding.root)
                    }
                }
            }
        })

        (viewModel as NotificationCommentsViewModel).uiEvents.observe(
            viewLifecycleOwner,
            EventObserver { event ->
                dialog = actionDelegate.showDialog(event)
            }
        )
        (viewModel as NotificationCommentsViewModel).refreshEventsLive.observe(
            viewLifecycleOwner,
            EventObserver {
                // Refresh events come from the view model and are handled by the same delegate
                // that shows the action dialogs.
                actionDelegate.refresh()
            }
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Writes the five @State fields, which onCreate reads back on recreation.
        Icepick.saveInstanceState(this, outState)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_notification_comments

    override fun getTitle(): CharSequence {
        return getString(R.string.comments)
    }

    override fun getEmptyStateId(): Int {
        return 22
    }

    override fun getErrorStateId(): Int {
        return 56
    }

    override fun getMenuResId(): Int {
        return 28
    }

    override fun getLoadingStateId(): Int {
        return 32
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? = null

    override fun getLayoutManager(): RecyclerView.LayoutManager = layoutManager

    override fun getAdditionalLayoutIds(): IntArray {
        return intArrayOf(
            R.layout.list_notification_comment_item
        )
    }

    override fun getNavigationId(): Int {
        return 31
    }

    override fun onDestroyView() {
        // Dismissed before super.onDestroyView so the dialog does not outlive the view.
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }

    override fun getPageFragmentManager(): FragmentManager? = null

    override fun getFragmentInfo(): Pair<Class<out Fragment>, Bundle>? = null

    fun openLoginIfNeeded(): Boolean {
        // Returns true after opening the login screen, telling the caller to stop its action;
        // returns false when the user is already logged in.
        return if (!(viewModel as NotificationCommentsViewModel).isLoggedIn()) {
            IAccountComponent.openLogin(requireActivity(), LoginParams.build("comments"))
            true
        } else false
    }
}
