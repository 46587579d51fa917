/*
 * Shows the comment list for one video URL, with a popup for picking the sort order, a header row
 * and dialogs opened from the view model's events. The URL comes from the "url" argument on first
 * creation and is restored through Icepick after recreation. getViewModelHost copies it into the
 * view model. onViewCreated wires everything in order: it creates the layout manager, binds the
 * view, inflates the header and then attaches observers. When the user is logged out, events only
 * open the login screen and close the comments panel. Popups and dialogs are dismissed when the
 * view is destroyed.
 */
package org.schabi.newpipe.comment.ui

import account.IAccountComponent
import adapter.CommentRepliesAdapter
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.databinding.DataBindingUtil
import androidx.databinding.OnRebindCallback
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseCommentListFragment
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import com.ixvonex.util.lifecycle.AutoClearedValue
import comments.CommentsAdapter
import comments.CountObserver
import comments.HeaderClickListener
import comments.SortTypesObserver
import databinding.FragmentCommentsVancedBinding
import databinding.ListCommentsHeaderBinding
import util.dpToPx
import commentpages.CommentPages
import repo.CommentRepository
import org.schabi.newpipe.comment.ui.base.avatarUrl
import org.schabi.newpipe.comment.ui.base.isLoggedIn
import fragmenthost.createFragmentHost
import free.tube.premium.mariodev.tuber.R
import host.FragmentHost
import icepick.Icepick
import icepick.State
import io.github.prototypez.appjoint.AppJoint
import kotlin.jvm.JvmField
import listing.CommentListHost
import event.ObserverWrapper
import login.LoginParams
import panel.CommentsHost
import viewmodel.ViewModelHost
import viewutil.adaptToContainer

class CommentsFragment : BaseCommentListFragment<CommentsViewModel>(), CommentListHost {
    /**
     * Each row shows a sort type's title. Clicking a row hands that type to onItemClick, and a
     * position with no item is ignored.
     */
    class SortTypeAdapter(context: Context, val onItemClick: ((IBusinessCommentSortType) -> Unit)) : ArrayAdapter<IBusinessCommentSortType>(context, 0), AdapterView.OnItemClickListener {
        private val inflater: LayoutInflater = LayoutInflater.from(context)
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // A recycled convertView is reused as is, and the padding and text are set again on
            // every call.
            val view = convertView ?: inflater.inflate(android.R.layout.simple_list_item_1, parent, false) as TextView
            view.findViewById<TextView>(android.R.id.text1)?.apply {
                // 16 dp, converted to pixels, is used on all four sides of the text.
                val padding = dpToPx(16f)
                setPadding(padding, padding, padding, padding)
                text = getItem(position)?.title
            }
            return view
        }

        override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            getItem(position)?.let {
                onItemClick.invoke(it)
            }
        }

    }

    companion object

    @State
    @JvmField
    var url: String? = null

    var binding: FragmentCommentsVancedBinding by AutoClearedValue(FragmentCommentsVancedBinding::class, this, true) { unbind() }

    private var headerBinding: ListCommentsHeaderBinding by AutoClearedValue(ListCommentsHeaderBinding::class, this, true) { unbind() }

    /**
     * Built on first use, with this fragment passed in. Here it is only used to redraw the list
     * after a deletion.
     */
    private val adapter: CommentsAdapter by lazy {
        CommentsAdapter(this)
    }

    override fun getEmptyLayoutId(): Int = 56

    override fun getErrorMessageLayoutId(): Int = 28


    override fun getErrorLayoutId(): Int = 32

    override fun getBindingVariableName(): Int = 31

    override fun getLayoutResId(): Int = R.layout.cg

    /**
     * The list's manager, a new one for each view: one still attached to an earlier view's list
     * can't be set on a new one.
     */
    private lateinit var lay: LinearLayoutManager

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return lay
    }

    override fun getHeaderLayouts(): IntArray {
        return intArrayOf(R.layout.h3)
    }

    override fun getLayoutId()  = 21

    override fun getBindingVariable()  = 22

    override fun getContentFragmentManager(): FragmentManager? {
        return null

    }

    override fun getPages(): Pair<Class<out Fragment>, Bundle>? {
        return null

    }

    /**
     * The provider is asked for the view model on each call. A non-null url overwrites its
     * videoUrl, and a null url leaves the earlier value in place.
     */
    override fun getViewModelHost(): ViewModelHost = viewModelProvider(CommentsViewModel::class.java).apply {
        url?.let {
            this.videoUrl = it
        }
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }

    override fun getFragmentHost(): FragmentHost = createFragmentHost(this)


    var sortTypeAdapter: SortTypeAdapter? = null
    var sortDialog: ListPopupWindow? = null

    private var dialog: Dialog? = null

    override fun onSaveInstanceState(outState: Bundle) {
        Icepick.saveInstanceState(this, outState)
    }

    /**
     * A url already set is kept. Otherwise it is read from arguments on first creation, or
     * restored from the bundle after recreation, all before super.onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            if (url == null) url = arguments?.getString("url")
        } else {
            Icepick.restoreInstanceState(this, savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }

    private var commentRepliesAdapter: CommentRepliesAdapter? = null


    override fun onViewCreated(itemView: View, savedInstanceState: Bundle?) {
        // This is assigned before super.onViewCreated so getLayoutManager has a value if it is
        // called during that call. Reading a lateinit before it is assigned throws.
        lay = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        super.onViewCreated(itemView, savedInstanceState)
        binding = DataBindingUtil.bind<FragmentCommentsVancedBinding>(itemView)!!
        // layoutManager resolves to getLayoutManager(), which is the lay created above.
        binding.recyclerView.layoutManager = layoutManager
        // The header is inflated without being attached, so the list keeps no copy. It is added
        // later to the replies adapter through the rebind callback.
        headerBinding = ListCommentsHeaderBinding.inflate(LayoutInflater.from(binding.recyclerView.context), binding.recyclerView, false).also {
            adaptToContainer(it.root, binding.recyclerView)
        }
        // Keeps the fragment reachable inside viewModel.run, where this is the view model.
        val call = this

        viewModel.actionHandler.bind(headerBinding, viewLifecycleOwner)
        // Choosing a type closes and forgets the popup, stores the type, reloads and jumps back to
        // the top.
        sortTypeAdapter = SortTypeAdapter(requireContext()
        ) {
            sortDialog?.dismiss()
            sortDialog = null
            viewModel.sortType = it
            viewModel.update()
            binding.recyclerView.scrollToPosition(0)
        }
        binding.addCommentButton.setOnClickListener {
            (parentFragment as? CommentsHost)?.closeComments()
        }
        // The header goes onto the replies adapter once it is bound to the list.
        binding.addOnRebindCallback(object : OnRebindCallback<ViewDataBinding>(){
            override fun onBound(binding: ViewDataBinding?) {
                // A null view means this view was destroyed, so the old binding is left alone.
                view ?: return
                val bind = this@CommentsFragment.binding
                // The header is added only when the list holds a different CommentRepliesAdapter
                // from the one remembered. Repeated rebinds with the same adapter would otherwise
                // add the header again.
                val newAdapter = bind.recyclerView.adapter as? CommentRepliesAdapter?
                if (newAdapter != null && commentRepliesAdapter!= newAdapter){
                    commentRepliesAdapter =newAdapter
                    addHeaderView(commentRepliesAdapter!!)
                }
            }
        })
        viewModel.run {
            actionHandler.avatarUrl.value = avatarUrl
            // The hint is picked once, from the login state at view creation.
            actionHandler.inputHintRes.value = if (isLoggedIn){
                R.string.b5
            }else{
                R.string.b6
            }
            commentCount.observe(viewLifecycleOwner, CountObserver(call))
            binding.sortButton.setOnClickListener(HeaderClickListener(call))
            sortTypes.observe(viewLifecycleOwner, SortTypesObserver(call))

            // For each event, a logged-out user is sent to login and the event is dropped. An
            // event with no url is dropped too.
            events.observe(viewLifecycleOwner, ObserverWrapper {
                if (isEmptyLoggedOut()){
                    return@ObserverWrapper
                }
                val url = url ?: return@ObserverWrapper
                when (val action = it.data) {
                    is CommentsViewModel.CommentAction.DeleteComment -> dialog = CommentPages.confirmDelete(requireContext(), action.action)
                    CommentsViewModel.CommentAction.AddHeader -> CommentPages.addComment(childFragmentManager, url)
                    is CommentsViewModel.CommentAction.OpenComments -> CommentPages.openReplies(
                        call, action.videoUrl, action.item, action.openReplies, CommentRepository.lastPage(url)?.hasChannel == true, avatarUrl
                    )
                    is CommentsViewModel.CommentAction.EditComment -> CommentPages.edit(childFragmentManager, url, action.item, action.content, true)
                    is CommentsViewModel.CommentAction.AvatarClick -> viewModel.actionHandler.handleAvatarClick(action.item)
                    // opened the login above
                    CommentsViewModel.CommentAction.NotLoggedIn -> Unit
                }
            })

            // Any value on this stream redraws every row.
            refreshEventLive.observe(viewLifecycleOwner, ObserverWrapper{
                // A comment was deleted: the list is drawn again.
                this@CommentsFragment.adapter.notifyDataSetChanged()
            })
        }
    }

    private fun addHeaderView(adapter: CommentRepliesAdapter) {
        adapter.addHeaderView(headerBinding.root)
    }

    /**
     * Open popups and dialogs are dismissed and cleared so they don't outlive the view.
     */
    override fun onDestroyView() {
        sortDialog?.dismiss()
        sortDialog = null
        dialog?.dismiss()
        dialog = null
        super.onDestroyView()
    }


    // Opens the login screen when logged out; returns true in that case.
    fun isEmptyLoggedOut(): Boolean {
        // When logged in, this returns false with no side effects. Otherwise it opens login with
        // the "comments" parameters, closes the panel if the parent is a CommentsHost, and returns
        // true.
        if (viewModel.isLoggedIn) {
            return false
        }
        val activity = requireActivity()
        val bundle = LoginParams.build("comments")
        AppJoint.service(IAccountComponent::class.java).openLogin(activity, bundle)
        (parentFragment as? CommentsHost)?.closeComments()
        return true
    }
}
