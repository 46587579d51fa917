/*
 * Backs the comment list for one video. It loads pages of comments through CommentRepository and
 * wraps each in a CommentItemModel whose listener is this model, and it applies repository events
 * to the adapter. Item actions are checked against login and channel state, then either start a
 * repository call in the model's coroutine scope or are published as CommentAction events for the
 * screen. The response from the first page is kept, and it decides paging and channel
 * availability.
 */
package org.schabi.newpipe.comment.ui

import android.text.TextUtils
import androidx.lifecycle.LiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import editor.CommentContent
import errors.reportError
import free.tube.premium.mariodev.tuber.R
import items.CommentItemModel
import items.ReplyAddHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import listing.CommentsAdapter
import livedata.ObservableData
import logging.Logger
import org.schabi.newpipe.comment.ui.base.BaseCommentListViewModel
import repo.CommentEvent
import repo.CommentRepository
import event.Event
import tracking.CommentTracker
import util.notifyMsg
import util.shouldLog
import scope.ViewModelScopes
import java.util.concurrent.CancellationException

class CommentsViewModel : BaseCommentListViewModel<CommentItemModel>(),
    CommentItemModel.ItemListener, ReplyAddHandler.ReplyAddListener {
    var videoUrl: String? = null
    var sortType: IBusinessCommentSortType? = null
    /**
     * Set only by loadFirstComments. While it is null, loadMoreComments returns null and
     * isChannelAvailable is false.
     */
    private var comments: IBusinessComments? = null

    /**
     * The adapter is built over listData from the base class, so the loaded pages and the event
     * updates below change the same list.
     */
    val adapter = CommentsAdapter(listData)

    private val repository by lazy { CommentRepository }

    val commentCount = ObservableData<String>()

    val sortTypes = ObservableData<List<IBusinessCommentSortType>>()

    val events = ObservableData<Event<CommentAction>>()

    /**
     * Fires only when adapter.deleteComment returns true. Observers read it through
     * refreshEventLive, which does not expose update.
     */
    private val _refreshEvent = ObservableData<Event<Unit>>()
    val refreshEventLive: LiveData<Event<Unit>>
        get() = _refreshEvent

    val actionHandler = ReplyAddHandler(this, ObservableData(), ObservableData())

    init {
        repository.eventFlow.let {
            // Collection starts at construction and runs in the scope that ViewModelScopes returns
            // for this model. Added and Updated events change the adapter only when event.value is
            // true. Reset reloads the whole list through loadRefresh.
            CommentsFlowFilter(it, this).onEach { event ->
                when (event) {
                    is CommentEvent.Added -> if (event.value) adapter.addComment(event)
                    is CommentEvent.Reset -> loadRefresh()
                    is CommentEvent.Updated ->
                        if (event.value) adapter.updateComment(event.position, event.item.toCommentItem())
                    is CommentEvent.Removed -> adapter.removeComment(event.item)
                    is CommentEvent.Deleted ->
                        if (adapter.deleteComment(event)) _refreshEvent.update(Event(Unit))
                    is CommentEvent.Hidden -> adapter.hideComment(event.item, -1)
                }
            }.launchIn(ViewModelScopes.scopeOf(this))
        }
    }

    /**
     * Returns null when there is no URL or the fetch has no value. Otherwise it stores the
     * response, publishes its count and sort types, and maps each comment to an item model.
     */
    override suspend fun loadFirstComments(): List<CommentItemModel>? {
        if (TextUtils.isEmpty(videoUrl)) {
            return null
        }

        val url = videoUrl
        // next = false requests the first page. The return inside let leaves loadFirstComments
        // itself with the mapped list.
        repository.fetchComments(url!!, sortType, next = false).also { result ->
            result.value?.let { commentsFetchResponse ->
                comments = commentsFetchResponse
                commentCount.update(commentsFetchResponse.commentCount)
                sortTypes.update(commentsFetchResponse.sortTypeList)
                return commentsFetchResponse.commentList.map { it.toCommentItem() }
                    .toMutableList()
            }
        }

        return null
    }

    override suspend fun loadMoreComments(): List<CommentItemModel>? {
        if (TextUtils.isEmpty(videoUrl)) {
            return null
        }

        val url = videoUrl
        // Comparing with true treats a missing first response the same as a response that reports
        // no more comments.
        if (comments?.hasMoreComments != true) {
            return null
        }

        // next = true asks the repository for the following page. Unlike the first load, this does
        // not replace comments, commentCount or sortTypes.
        repository.fetchComments(url!!, sortType, next = true).also { result ->
            result.value?.let { commentsFetchResponse ->
                return commentsFetchResponse.commentList.map { it.toCommentItem() }
                    .toMutableList()
            }
        }

        return null
    }

    /**
     * A logged-out user gets a NotLoggedIn event. Without a channel, notifyMsg is called with
     * R.string.t2. Otherwise the like runs in a coroutine, so the method returns before the
     * repository call ends.
     */
    override fun onLike(item: IBusinessCommentItem) {
        "like".logging()

        if (!isLoggedIn()) {
            events.update(Event(CommentAction.NotLoggedIn))
            return
        }

        if (!isChannelAvailable()) {
            notifyMsg(R.string.t2)
            return
        }

        val _url = videoUrl
        _url?.let {
            ViewModelScopes.scopeOf(this).launch {
                try {
                    repository.like(_url, item, true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    if (shouldLog(e)) {
                        Logger.error(e)
                    }
                    reportError(e)
                }
            }
        }
    }

    /**
     * Runs the same checks and error handling as onLike but calls repository.dislike.
     */
    override fun onDislike(item: IBusinessCommentItem) {
        "dislike".logging()

        if (!isLoggedIn()) {
            events.update(Event(CommentAction.NotLoggedIn))
            return
        }

        if (!isChannelAvailable()) {
            notifyMsg(R.string.t2)
            return
        }

        val _url = videoUrl
        _url?.let {
            ViewModelScopes.scopeOf(this).launch {
                try {
                    repository.dislike(_url, item, true)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    if (shouldLog(e)) {
                        Logger.error(e)
                    }
                    reportError(e)
                }
            }
        }
    }

    override fun onAvatarClick(item: IBusinessCommentItem) {
        "avatar".logging()
        events.update(Event(CommentAction.AvatarClick(item)))
    }

    override fun onDeleteComment(item: IBusinessCommentItem) {
        // Only the user's own comments can be deleted.
        if (!item.isMyComment) return

        "clickDeleteIcon".logging()

        // Unlike onLike, a logged-out user gets no NotLoggedIn event here, and the click is
        // ignored.
        if (!isLoggedIn()) return

        if (!isChannelAvailable()) {
            notifyMsg(R.string.t2)
            return
        }

        val url = videoUrl
        url?.let {
            // The deletion does not run here. The DeleteComment event carries a lambda, and the
            // screen must invoke it. The lambda uses the URL captured at click time, even if
            // videoUrl changes later.
            events.update(Event(CommentAction.DeleteComment(item) {
                "delete".logging()
                ViewModelScopes.scopeOf(this@CommentsViewModel).launch {
                    try {
                        repository.deleteComment(url, item)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Throwable) {
                        if (shouldLog(e)) {
                            Logger.error(e)
                        }
                        reportError(e)
                    }
                }
            }))
        }
    }

    override fun onAddHeaderClick() {
        "clickHeaderAdd".logging()
        events.update(Event(CommentAction.AddHeader))
    }

    /**
     * Runs the same ownership, login and channel checks as a delete. It only publishes EditComment
     * and makes no repository call.
     */
    override fun onEditComment(item: IBusinessCommentItem, content: CommentContent) {
        if (!item.isMyComment) {
            return
        }

        "edit".logging()

        if (!isLoggedIn()) {
            return
        }

        if (!isChannelAvailable()) {
            notifyMsg(R.string.t2)
            return
        }

        events.update(Event(CommentAction.EditComment(item, content)))
    }

    override fun onClickReplyIcon(item: IBusinessCommentItem) {
        "clickReplyIcon".logging()

        // With no URL the click does nothing, and the login check is skipped too.
        videoUrl?.let { url ->
            if (!isLoggedIn()) {
                events.update(Event(CommentAction.NotLoggedIn))
                return
            }

            if (!isChannelAvailable()) {
                notifyMsg(R.string.t2)
                return
            }

            // openReplies = true marks that the reply icon was pressed.
            events.update(Event(CommentAction.OpenComments(url, item, true)))
        }
    }

    /**
     * Needs no login. Row clicks and reply-count clicks both open with openReplies = false; they
     * differ only in the tracked action name.
     */
    override fun onClickRow(item: IBusinessCommentItem, clickReplies: Boolean) {
        val action = if (clickReplies) "clickReplies" else "clickRow"
        action.logging()

        videoUrl?.also { url ->
            events.update(Event(CommentAction.OpenComments(url, item, false)))
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    private fun isChannelAvailable(): Boolean {
        // Stays false until a first page has loaded, so like, dislike, delete, edit and reply all
        // stop at the channel check before that.
        return comments?.hasChannel ?: false
    }

    // Reports the action together with the current login and channel state.
    private fun String.logging() {
        CommentTracker.track(this, isLoggedIn(), isChannelAvailable())
    }

    private fun IBusinessCommentItem.toCommentItem(): CommentItemModel {
        // Every item starts with foldedRevel = false, and its callbacks come back to this model.
        return CommentItemModel(this, foldedRevel = false, itemListener = this@CommentsViewModel)
    }

    /**
     * Actions that the view model cannot finish itself and hands to the screen through events.
     */
    sealed class CommentAction {
        class DeleteComment(
            val item: IBusinessCommentItem,
            val action: () -> Unit
        ) : CommentAction()

        object AddHeader : CommentAction()

        class OpenComments(
            val videoUrl: String,
            val item: IBusinessCommentItem,
            val openReplies: Boolean
        ) : CommentAction()

        object NotLoggedIn : CommentAction()

        class EditComment(
            val item: IBusinessCommentItem,
            val content: CommentContent
        ) : CommentAction()

        class AvatarClick(
            val item: IBusinessCommentItem
        ) : CommentAction()
    }

    // Passes on only the events that belong to the current video.
    class CommentsFlowFilter(
        private val flow: Flow<CommentEvent>,
        val model: CommentsViewModel
    ) : Flow<CommentEvent> {

        private class FilteringCollector(
            private val collector: FlowCollector<CommentEvent>,
            private val filter: CommentsFlowFilter
        ) : FlowCollector<CommentEvent> {

            override suspend fun emit(value: CommentEvent) {
                // Reads the model's videoUrl on each emission, not once when the filter is built,
                // so changing videoUrl changes which events pass. A null URL on the event matches
                // a null videoUrl.
                if (value.videoUrl != filter.model.videoUrl) return

                collector.emit(value)
            }
        }

        override suspend fun collect(collector: FlowCollector<CommentEvent>) {
            // Each downstream collector is wrapped, so the filter applies to every collection of
            // this flow.
            flow.collect(FilteringCollector(collector, this))
        }
    }
}
