/*
 * Backs the reply list under one comment of one video: it loads replies through the repository's
 * comment service, keeps the list adapter in step with repository events, and turns row, header
 * and menu callbacks into one-shot ReplyUiAction events. videoId and commentId must be set before
 * loading, since both loaders return null without them. isReplyThreadOpen decides whether the
 * first load asks the service or starts empty. Each load stores the response in latestComments so
 * that loadMoreComments can check hasMoreComments.
 */
package org.schabi.newpipe.comment.reply

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import commentheader.ReplyHeaderViewModel
import editor.CommentContent
import errors.reportError
import event.Event
import items.CommentItemModel
import listing.CommentsAdapter
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import logging.Logger
import observable.ObservableData
import org.schabi.newpipe.comment.ui.base.BaseCommentListViewModel
import org.schabi.newpipe.comment.ui.base.isLoggedIn
import repo.CommentEvent
import repo.CommentRepository
import tracking.CommentTracker
import util.notifyMsg
import util.shouldLog
import androidx.lifecycle.viewModelScope

class RepliesViewModel : BaseCommentListViewModel<CommentItemModel>(),
    CommentItemModel.ItemListener,
    ReplyHeaderViewModel.Listener {

    /**
     * Checked against each event's videoUrl on every emission, so setting it after init still
     * filters correctly.
     */
    var videoId: String? = null
    var commentId: String?= null

    /**
     * Wraps the base class's listData, so adapter updates and loaded pages act on the same list.
     */
    val adapter = CommentsAdapter(listData)

    /**
     * When true, the first load fetches replies and a ReplyAdded event goes through refresh();
     * when false, the list starts empty and new replies are appended locally.
     */
    var isReplyThreadOpen: Boolean = false
    /**
     * Set by callers to ask for an OpenReplies() event once the first load has finished.
     */
    var isHeaderPending = false

    val repository by lazy {
        CommentRepository
    }

    lateinit var headerItemModel: ReplyHeaderViewModel

    /**
     * Second gate after isLoggedIn; when false, likes, dislikes, edits and deletes show a message
     * instead of acting.
     */
    var isSignedIn = false

    /**
     * Holds the last page response; loadMoreComments returns null until a first load has stored
     * one.
     */
    val latestComments = ObservableData<Event<IBusinessComments>>()

    val events = ObservableData<Event<ReplyUiAction>>()

    init {
        with(repository) {
            eventFlow
                // Only events for the video shown here
                .filter { it.videoUrl == videoId }
                .onEach { event ->
                    when (event) {
                        is CommentEvent.Updated -> {
                            // Top-level changes belong to the parent list, not to this reply list.
                            if (!event.isTopLevel) {
                                adapter.update(event)
                            }
                        }
                        is CommentEvent.ReplyAdded -> {
                            // Replies to other comments of the same video are ignored.
                            if (event.parentId == commentId) {
                                if (isReplyThreadOpen) {
                                    refresh()
                                } else {
                                    adapter.add(event.reply.toCommentItem())
                                }
                            }
                        }
                        is CommentEvent.Edited -> {
                            if (!event.isTopLevel) {
                                adapter.replace(event.target, event.comment.toCommentItem())
                            }
                        }
                        is CommentEvent.ReplyDeleted -> {
                            if (event.parentId == commentId) {
                                adapter.remove(event.reply)
                            }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    override suspend fun loadFirstComments(): List<CommentItemModel>? {
        // A missing id gives null instead of an empty list.
        val currentVideoId = videoId ?: return null
        val currentCommentId = commentId ?: return null
        return if (isReplyThreadOpen) {
            loadBackingReplies(currentVideoId, currentCommentId)
                ?.also {
                    latestComments.update(Event(it))
                    // Runs only when the service returned a response; on null the header stays
                    // pending until the next load.
                    emitPendingHeader()
                }
                ?.commentList
                ?.map { it.toCommentItem() }
                ?.toMutableList()
        } else {
            // A closed thread still releases the pending header but stores no response, so paging
            // stays off.
            emitPendingHeader()
            mutableListOf()
        }
    }


    override fun onLike(item: IBusinessCommentItem) {
        // Tracks the tap before any gate, so refused attempts are counted too.
        CommentTracker.track("like",isLoggedIn,isSignedIn)

        // Not logged in asks the UI to sign in; logged in but not signed in only shows a message.
        if (!isLoggedIn) {
            events.setValue(Event(ReplyUiAction.SignInRequired))
            return
        } else if (!isSignedIn) {
            notifyMsg(R.string.comment_sign_in_required)
            return
        }


        // With no videoId the like is dropped silently.
        videoId?.let { vId ->
            viewModelScope.launch {
                runCatching {
                    repository.like(vId, item ,false)
                }.onFailure {
                    // Rethrowing keeps runCatching from swallowing coroutine cancellation.
                    if (it is CancellationException) throw it

                    if (shouldLog(it)) {
                        Logger.error(it)
                    }
                    // Every failure is reported; only those that pass shouldLog are also logged.
                    reportError(it)
                }
            }
        }
    }

    override fun onAvatarClick(item: IBusinessCommentItem) {
        CommentTracker.track("avatar",isLoggedIn, isSignedIn)
        events.setValue(Event(ReplyUiAction.AvatarClick(item)))
    }

    override fun onClickRow(item: IBusinessCommentItem, clickReplies : Boolean) {
        val e = if(clickReplies) "clickReplies" else "clickRow"
        CommentTracker.track(e,isLoggedIn, isSignedIn)
        // Opening a row needs only isLoggedIn, not isSignedIn.
        if (!isLoggedIn) {
            events.setValue(Event(ReplyUiAction.SignInRequired))
            return
        }

        events.setValue(Event(ReplyUiAction.OpenReplies(item)))
    }

    /**
     * Only tracked; no event is sent.
     */
    override fun onClickReplyIcon(item: IBusinessCommentItem) {
        CommentTracker.track("clickReplyIcon",isLoggedIn, isSignedIn)
    }

    override fun onDispose() {
        release()
    }

    fun IBusinessCommentItem.toCommentItem(): CommentItemModel {
        return CommentItemModel(this, true, this@RepliesViewModel)
    }

    /**
     * Clears the flag before emitting, so each pending request yields exactly one OpenReplies().
     */
    fun emitPendingHeader() {
        if (isHeaderPending) {
            isHeaderPending = false
            events.setValue(Event(ReplyUiAction.OpenReplies()))
        }
    }

    override fun onHeaderAddClick() {
        CommentTracker.track("clickHeaderAdd",isLoggedIn, isSignedIn)
        // An OpenReplies with no item, the same action the pending header sends.
        events.setValue(Event(ReplyUiAction.OpenReplies()))
    }

    override suspend fun loadMoreComments(): List<CommentItemModel>? {
        val currentVideoId = videoId ?: return null
        val currentCommentId = commentId ?: return null
        val currentRespond = latestComments.value?.data ?: return null

        // For example, if the stored page has hasMoreComments false, this returns null and no
        // request is made.
        return if (currentRespond.hasMoreComments) {
            loadBackingReplies(currentVideoId, currentCommentId, currentRespond)
                // the next call asks whether there is more after this page
                ?.also { latestComments.update(Event(it)) }
                ?.commentList
                ?.map { it.toCommentItem() }
                ?.toMutableList()
        } else {
            null
        }
    }

    private suspend fun loadBackingReplies(
        videoId: String,
        commentId: String,
        contPage: IBusinessComments? = null
    ): IBusinessComments? {
        val s = repository.ytSvc.comment
        // Of contPage, only whether it is null is passed on, as the boolean flag.
        return s.requestCommentReplies(videoId ,commentId, if(contPage != null) true else false).value
    }

    override fun onEditComment(item: IBusinessCommentItem, content: CommentContent) {
        // Edits on other users' comments are ignored before tracking.
        if(!item.isMyComment) return

        CommentTracker.track("edit",isLoggedIn, isSignedIn)


        // Unlike onLike, a logged-out user gets no sign-in event here.
        if (!isLoggedIn) {
            return
        } else if (!isSignedIn) {
            notifyMsg(R.string.comment_sign_in_required)
            return
        }


        events.setValue(Event(ReplyUiAction.EditRequest(item, content)))
    }

    override fun onDeleteComment(item: IBusinessCommentItem) {
        if(!item.isMyComment) return
        CommentTracker.track("clickDeleteIcon",isLoggedIn, isSignedIn)


        if (!isLoggedIn) {
            return
        } else if (!isSignedIn) {
            notifyMsg(R.string.comment_sign_in_required)
            return
        }

        videoId?.let {
            // Deferred: the UI gets this lambda inside DeleteRequest and runs it after confirming,
            // and the "delete" tracking happens only then.
            val delAction: () -> Unit = {
                CommentTracker.track("delete",isLoggedIn, isSignedIn)
                viewModelScope.launch {
                    runCatching {
                        // Here it is the videoId captured by the let above; inside onFailure it is
                        // the throwable.
                        repository.deleteComment(it,item)
                    }.onFailure {
                        if (it is CancellationException) throw it

                        if (shouldLog(it)) {
                            Logger.error(it)
                        }
                        reportError(it)
                    }
                }
            }

            events.setValue(Event(ReplyUiAction.DeleteRequest(item, action = delAction)))
        }
    }

    override fun onDislike(item: IBusinessCommentItem) {
        // Same gates and error handling as onLike, with dislike in the repository call.
        CommentTracker.track("dislike",isLoggedIn, isSignedIn)
        if (!isLoggedIn) {
            events.setValue(Event(ReplyUiAction.SignInRequired))
            return
        } else if (!isSignedIn) {
            notifyMsg(R.string.comment_sign_in_required)
            return
        }

        videoId?.let { vId ->
            viewModelScope.launch {
                runCatching {
                    repository.dislike(vId, item, false)
                }.onFailure {
                    if (it is CancellationException) throw it

                    if (shouldLog(it)) {
                        Logger.error(it)
                    }
                    reportError(it)
                }
            }
        }
    }

    sealed class ReplyUiAction {
        /**
         * A null item means the action came from the header or a pending request rather than from
         * a row.
         */
        class OpenReplies(val item: IBusinessCommentItem? = null) : ReplyUiAction()
        class AvatarClick(val item: IBusinessCommentItem) : ReplyUiAction()

        class EditRequest(val item: IBusinessCommentItem, val content: CommentContent) : ReplyUiAction()
        class DeleteRequest(val item: IBusinessCommentItem, val action: () -> Unit) : ReplyUiAction()
        object SignInRequired : ReplyUiAction()
    }
}
