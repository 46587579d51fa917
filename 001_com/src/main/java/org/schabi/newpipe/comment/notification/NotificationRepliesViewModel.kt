/*
 * Backs a list of replies to one comment, loading pages from CommentRepository with commentUrl,
 * commentId and a page token, and turning each item into a CommentItemModel whose clicks come back
 * to this class. Repository events are filtered to the same comment url and applied to the
 * adapter, so additions, edits and removals show without a full reload. User actions are tracked
 * first, then checked against login and commentsEnabled. They either launch repository calls in
 * the view model scope or post one-shot UiAction events for the screen. commentUrl and commentId
 * must be set before loading, because both loaders return null without them.
 */
package org.schabi.newpipe.comment.notification

import observable.ObservableData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import tracking.CommentTracker
import event.Event
import free.tube.premium.mariodev.tuber.R
import scope.ViewModelScopes
import repo.CommentEvent
import repo.CommentRepository
import editor.CommentContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import replyheader.HeaderItemModel
import listing.CommentsAdapter
import items.CommentItemModel
import java.util.concurrent.CancellationException
import org.schabi.newpipe.comment.ui.base.BaseCommentListViewModel
import errors.reportError
import util.shouldLog
import util.notifyMsg
import logging.Logger

class NotificationRepliesViewModel: BaseCommentListViewModel<CommentItemModel>(),
    CommentItemModel.ItemListener, HeaderItemModel.Listener {
    /**
     * Wraps the base class's listData, so adapter changes alter the list the base class shows.
     */
    private val commentsAdapter = CommentsAdapter(listData)
    private val repository by lazy { CommentRepository }
    lateinit var headerItemModel: HeaderItemModel
    /**
     * Token for the next replies page; null or empty makes loadMoreComments stop.
     */
    override val nextPage = ObservableData("")
    var commentId: String? = null
    var commentUrl: String? = null
    var replyPageToken = ""
    var hasReplies = false
    private var currentComments: IBusinessComments? = null
    /**
     * Set by the caller and consumed by emitAddHeaderOnce, so each setting yields at most one
     * OpenReplies event.
     */
    var pendingHeaderAdd = false
    var commentsEnabled = false
    val uiEvents = ObservableData<Event<UiAction>>()

    init {
        // The subscription starts at construction and lives as long as the view model scope;
        // events for other urls are dropped before the when.
        repository.eventFlow.asCommentsFlow(this).onEach {
            when (it) {
                is CommentEvent.Added -> {
                    if (!it.isReply) { commentsAdapter.addComment(it) }
                }
                is CommentEvent.ReplyAdded -> {
                    // Only replies to this comment count: if the list came from the server,
                    // refresh() is called, otherwise the reply is appended directly.
                    if (it.parentId == commentId) {
                        if (hasReplies) {
                            refresh()
                        } else {
                            commentsAdapter.addItem(it.comment.toUiItem())
                        }
                    }
                }
                is CommentEvent.Updated -> {
                    // Replaces the item at the event's position unless the event marks it deleted.
                    if (!it.isDeleted) { commentsAdapter.updateItem(it.position, it.comment.toUiItem()) }
                }
                is CommentEvent.Removed -> {
                    if (it.parentId == commentId) commentsAdapter.removeItem(it.commentId)
                }
            }
        }.launchIn(ViewModelScopes.scopeOf(this))
    }

    /**
     * Clears the flag before posting, so a second call posts nothing until the flag is set again.
     */
    private fun emitAddHeaderOnce() {
        if (pendingHeaderAdd) {
            pendingHeaderAdd = false
            uiEvents.value = Event(UiAction.OpenReplies())
        }
    }

    override suspend fun loadFirstComments(): List<CommentItemModel>? {
        val url = commentUrl ?: return null
        val id = commentId ?: return null
        // With no replies, nothing is fetched: the header event is posted and an empty list
        // returned.
        if (hasReplies.not()) {
            emitAddHeaderOnce()
            return mutableListOf()
        }
        // The first page uses replyPageToken; its nextPage and the result itself are kept for
        // loadMoreComments, and the header event is posted only after the load returns.
        return repository.load(url, id, replyPageToken).also {
            nextPage.value = it.nextPage
            currentComments = it
            emitAddHeaderOnce()
        }.commentList.map { it.toUiItem() }.toMutableList()
    }

    override suspend fun loadMoreComments(): List<CommentItemModel>? {
        // Any failed guard returns null: an empty token, a missing url or id, no first page, or a
        // first page reporting no more comments.
        if (nextPage.value.isNullOrEmpty()) return null
        val url = commentUrl ?: return null
        val id = commentId ?: return null
        val c = currentComments ?: return null
        if (c.hasMoreComments.not()) return null
        // Inside apply, the bare nextPage is the result's token, so the qualified this is needed
        // to write the view model's property.
        return repository.load(url, id, commentPageToken = nextPage.value!!).apply {
            this@NotificationRepliesViewModel.nextPage.value = nextPage
        }.commentList.map { it.toUiItem() }.toMutableList()
    }

    override fun onHeaderInfoClick() {
        CommentTracker.track("clickHeaderInfo", isLoggedIn(), commentsEnabled)
        commentUrl?.let { uiEvents.value = Event(UiAction.OpenVideoInfo(it)) }
    }

    /**
     * The label tells reply-count taps from row taps, and tracking happens before the login check,
     * so logged-out taps are counted too.
     */
    override fun onClickRow(item: IBusinessCommentItem, clickReplies: Boolean) {
        val label = if (clickReplies) "clickReplies" else "clickRow"
        CommentTracker.track(label, isLoggedIn(), commentsEnabled)
        if (!isLoggedIn()) {
            uiEvents.value = Event(UiAction.NotLoggedIn)
            return
        }
        uiEvents.value = Event(UiAction.OpenReplies(item))
    }

    /**
     * Checks run in order: login, then commentsEnabled, then a non-null url; only the last path
     * reaches the repository.
     */
    override fun onLike(item: IBusinessCommentItem) {
        CommentTracker.track("like", isLoggedIn(), commentsEnabled)
        if (!isLoggedIn()) {
            uiEvents.value = Event(UiAction.NotLoggedIn)
        } else if (!commentsEnabled) {
            notifyMsg(R.string.t2)
        } else {
            commentUrl?.let {
                ViewModelScopes.scopeOf(this).launch {
                    try {
                        repository.like(it, item, false)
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
    }

    override fun onEditComment(item: IBusinessCommentItem, content: CommentContent) {
        // Other users' comments return before tracking; a logged-out user is tracked but gets no
        // message.
        if (!item.isMyComment) return
        CommentTracker.track("edit", isLoggedIn(), commentsEnabled)
        if (!isLoggedIn()) return
        if (!commentsEnabled) {
            notifyMsg(R.string.t2)
        } else {
            uiEvents.value = Event(UiAction.EditComment(item, content))
        }
    }

    override fun onDeleteComment(item: IBusinessCommentItem) {
        if (!item.isMyComment) return
        CommentTracker.track("clickDeleteIcon", isLoggedIn(), commentsEnabled)
        if (!isLoggedIn()) return
        if (!commentsEnabled) {
            notifyMsg(R.string.t2)
        } else {
            // Nothing is deleted here: the lambda travels inside ConfirmDelete and does its
            // tracking and deletion only when the screen invokes it.
            commentUrl?.let { url ->
                // Runs only after the user confirms the deletion
                val action: () -> Unit = {
                    CommentTracker.track("delete", isLoggedIn(), commentsEnabled)
                    ViewModelScopes.scopeOf(this).launch {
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
                }
                uiEvents.value = Event(UiAction.ConfirmDelete(item, action))
            }
        }
    }

    override fun onAvatarClick(item: IBusinessCommentItem) {
        CommentTracker.track("avatar", isLoggedIn(), commentsEnabled)
        uiEvents.value = Event(UiAction.OpenAvatar(item))
    }

    /**
     * Only records the tap; no UI event follows.
     */
    override fun onClickReplyIcon(item: IBusinessCommentItem) {
        CommentTracker.track("clickReplyIcon", isLoggedIn(), commentsEnabled)
    }

    override fun onDislike(item: IBusinessCommentItem) {
        CommentTracker.track("dislike", isLoggedIn(), commentsEnabled)
        if (!isLoggedIn()) {
            uiEvents.value = Event(UiAction.NotLoggedIn)
        } else if (!commentsEnabled) {
            notifyMsg(R.string.t2)
        } else {
            commentUrl?.let {
                ViewModelScopes.scopeOf(this).launch {
                    try {
                        repository.dislike(it, item, false)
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
    }

    override fun onHeaderAddClick() {
        CommentTracker.track("clickHeaderAdd", isLoggedIn(), commentsEnabled)
        uiEvents.value = Event(UiAction.OpenReplies())
    }

    /**
     * Every item is built with true and this view model as its listener, so row actions come back
     * here.
     */
    fun IBusinessCommentItem.toUiItem(): CommentItemModel {
        return CommentItemModel(this, true, this@NotificationRepliesViewModel)
    }

    // Passes on only the events that belong to the owner's comment url
    private fun Flow<CommentEvent>.asCommentsFlow(owner: NotificationRepliesViewModel): Flow<CommentEvent> {
        // owner.commentUrl is read at each emission, not at subscription, so a url set after init
        // still filters correctly; a null url passes only events whose url is also null.
        return object : Flow<CommentEvent> {
            override suspend fun collect(collector: FlowCollector<CommentEvent>) {
                val wrapperCollector = object : FlowCollector<CommentEvent> {
                    override suspend fun emit(value: CommentEvent) {
                        if (value.url == owner.commentUrl) collector.emit(value)
                    }
                }
                this@asCommentsFlow.collect(wrapperCollector)
            }
        }
    }

    /**
     * Actions for the screen to carry out, each posted wrapped in Event through uiEvents.
     */
    sealed class UiAction {
        object NotLoggedIn : UiAction()
        class OpenVideoInfo(val videoUrl: String): UiAction()
        class OpenAvatar(val item: IBusinessCommentItem) : UiAction()
        class ConfirmDelete(val item: IBusinessCommentItem, val action: () -> Unit) : UiAction()
        class EditComment(val item: IBusinessCommentItem, val content: CommentContent) : UiAction()
        /**
         * A null item comes from the header paths, and a row click passes the tapped comment.
         */
        class OpenReplies(val item: IBusinessCommentItem? = null) : UiAction()
    }
}
