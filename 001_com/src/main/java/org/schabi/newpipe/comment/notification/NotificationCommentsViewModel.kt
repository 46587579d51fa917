/*
 * Backs a comment list opened from a notification. It loads one page of notification comments,
 * puts the first comment and its replies in a header, lists the remaining comments, and pages on
 * with a continuation token. Clicks from the header, rows and highlighted replies are tracked,
 * then either posted as UiEvent values for the screen or turned into like, dislike or delete calls
 * on the repository in the model's scope. Repository events whose url matches videoInfo come back
 * through handleEvent, which patches the header helper and the adapter or reloads the page.
 * videoInfo must be set before loading: while it is null, loads return null and url-based actions
 * stop early.
 */
package org.schabi.newpipe.comment.notification

import androidx.lifecycle.LiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.notifacation.IBusinessNotificationComments
import items.CommentItemModel
import listing.CommentsAdapter
import repo.CommentEvent
import repo.CommentRepository
import editor.CommentContent
import errors.reportError
import util.shouldLog
import event.Event
import headerlist.HeaderListHelper
import highlight.CommentHeader
import highlight.ReplyItemModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import livedata.ObservableData
import logging.Logger
import notices.NotificationEntry
import org.schabi.newpipe.comment.ui.base.BaseCommentListViewModel
import scope.ViewModelScopes
import tracking.CommentTracker
import kotlin.math.min

class NotificationCommentsViewModel : BaseCommentListViewModel<CommentItemModel>(),
  CommentHeader.Listener, CommentItemModel.ItemListener {

  /**
   * Request data for the page. Its url keys the event filter, the likes, dislikes and deletes, and
   * the OpenComments and OpenInfo events; its other fields feed every fetch.
   */
  var videoInfo: NotificationEntry.CommentsRequest? = null

  /**
   * Set only by loadFirstComments; loadMoreComments leaves it untouched.
   */
  var commentsPage: IBusinessNotificationComments? = null

  /**
   * Continuation token. The first fetch sends an empty token, and an empty value afterwards means
   * loadMoreComments has no further page to fetch.
   */
  override val nextPage: ObservableData<String> = ObservableData("")

  /**
   * Wraps the base class's listData, so rows loaded by the base class and patches made here act on
   * the same list.
   */
  val replyAdapter = CommentsAdapter(listData)

  val repository by lazy { CommentRepository }

  /**
   * Requests for the screen. Each action posts a fresh Event wrapper, even when it repeats an
   * earlier one.
   */
  val uiEvents: ObservableData<Event<UiEvent>> = ObservableData()

  val refreshEvents: ObservableData<Event<Unit>> = ObservableData()

  /**
   * The same object as refreshEvents, exposed as LiveData so observers cannot post to it.
   */
  val refreshEventsLive: LiveData<Event<Unit>> = refreshEvents

  /**
   * Passing this as listener routes header clicks to this model's overrides.
   */
  val header = CommentHeader(this)

  val listHelper: HeaderListHelper = HeaderListHelper(header)

  /**
   * The filter reads videoInfo again for each event, so videoInfo can be assigned after
   * construction and still match later events.
   */
  init {
    // only events that belong to the page shown by this model are handled
    repository.eventFlow.filter { it.url == videoInfo?.url }.onEach {
      handleEvent(it)
    }.launchIn(ViewModelScopes.scopeOf(this))
  }

  val highlightedReplyListener = HighlightedReplyListener()

  /**
   * Keeps the header and the list in step with repository changes. The header is rebuilt only by
   * loadFirstComments, so cases that hit the header comment itself fall back to refresh().
   */
  private fun handleEvent(commentEvent: CommentEvent) {
    when (commentEvent) {
      is CommentEvent.LikeChanged -> {
        listHelper.updateLikeState(commentEvent)
        // Reply like changes reach only the header helper; top-level comment changes also reach
        // the list adapter.
        if (commentEvent.isComment) {
          replyAdapter.updateLikeState(commentEvent)
        }
      }

      is CommentEvent.Refresh -> {
        refresh()
      }

      is CommentEvent.Edited -> {
        // An edited reply is rebuilt with the current header comment as its parent. With no header
        // comment shown, the edit is dropped.
        if (!commentEvent.isComment) {
          val item = header.comment.current()?.item ?: return
          listHelper.replaceReply(
            commentEvent.commentId,
            ReplyItemModel(item, commentEvent.item, highlightedReplyListener)
          )
        } else {
          listHelper.replaceComment(
            commentEvent.commentId,
            CommentItemModel(commentEvent.item, false, this, false, false)
          )
          replyAdapter.replaceComment(commentEvent.commentId, commentEvent.item.toCommentItem())
        }
      }

      is CommentEvent.Deleted -> {
        replyAdapter.removeComment(commentEvent.commentId)
        val item = header.comment.current()?.item
        // Deleting the header comment reloads the page, so the next remaining comment becomes the
        // header.
        if (item != null && item.id == commentEvent.commentId) {
          refresh()
        }
      }
      is CommentEvent.ReplyAdded -> {
        // The adapter reports whether the reply landed on one of its highlighted replies. If so,
        // refreshEvents asks observers to redraw.
        val isAddOnHighlightedReply = replyAdapter.addReply(commentEvent)
        val item = header.comment.current()?.item
        // The header count goes up by 1, and the reply is appended, only when the parent is the
        // header comment.
        if (item != null && item.id == commentEvent.commentId) {
          listHelper.changeReplyCount(commentEvent.commentId, 1)
          listHelper.addReply(ReplyItemModel(item, commentEvent.reply, this.highlightedReplyListener))
        }
        if (isAddOnHighlightedReply) {
          refreshEvents.post(Event(Unit))
        }
      }

      is CommentEvent.ReplyDeleted -> {
        val item = header.comment.current()?.item
        if (item != null && item.id == commentEvent.commentId) {
          listHelper.changeReplyCount(commentEvent.commentId, -1)
          listHelper.removeReply(commentEvent.replyId)
        }
        // The adapter count is decremented whatever the parent, after any header patch.
        replyAdapter.changeReplyCount(commentEvent.commentId, -1)
      }
    }
  }

  /**
   * Sends clickReplies = true, which only changes the tracking label in openComments.
   */
  override fun onClickReplies(comment: IBusinessCommentItem) {
    onClickRow(comment, true)
  }


  /**
   * Posts the token, thumbnail and header text before the emptiness check, so header info shows
   * even when the load returns null. It returns null only when comments, text and thumbnail are
   * all empty. For 5 comments, index 0 becomes the header and indices 1 to 4 become rows. For 0
   * comments, min(1, 0) = 0 gives an empty subList rather than an out-of-range error.
   */
  override suspend fun loadFirstComments(): List<CommentItemModel>? {
    val videoInfo = videoInfo ?: return null
    val comments =
      repository.fetchNotificationComments(
        videoInfo.browseId, videoInfo.params, videoInfo.trackingParams, videoInfo.commentId, ""
      )
    nextPage.post(comments.nextPage)
    commentsPage = comments
    header.thumbnail.post(comments.headerThumbnail)
    header.text.post(comments.headerText)
    if (comments.commentList.isEmpty() && comments.headerText.isEmpty() && comments.headerThumbnail.isEmpty()) return null
    if (comments.commentList.isNotEmpty()) {
      val item = comments.commentList.first()
      header.comment.post(CommentItemModel(item, false, this, false, false))
      header.hasReplies.set(item.replyComments.isNotEmpty())
      header.replies.set(item.replyComments.map {
        ReplyItemModel(item, it, highlightedReplyListener)
      })
    } else {
      // no comments (the header comment was deleted): the header shows none
      header.comment.post(null)
      header.hasReplies.set(false)
      header.replies.set(emptyList())
    }
    return comments.commentList.subList(
      min(1, comments.commentList.size),
      comments.commentList.size
    ).map { it.toCommentItem() }.toMutableList()
  }
  /**
   * Tracking runs before the login check, so signed-out attempts are counted too.
   * CancellationException is rethrown so scope cancellation still propagates; any other failure is
   * logged when shouldLog allows and then reported.
   */
  override fun onLike(item: IBusinessCommentItem) {
    CommentTracker.track("like", isLoggedIn(), true)
    if (!isLoggedIn()) {
      uiEvents.post(Event(UiEvent.NotLoggedIn))
      return
    }
    val url = videoInfo?.url ?: return
    ViewModelScopes.scopeOf(this).launch {
      try {
        repository.likeComment(url, item, true)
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
  override fun onAvatarClick(item: IBusinessCommentItem) {
    CommentTracker.track("avatar", isLoggedIn(), true)
    uiEvents.post(Event(UiEvent.AvatarClick(item)))
  }

  /**
   * isReply selects only the tracking label; the posted OpenComments always carries false. Header
   * text and thumbnail default to "" if not yet loaded.
   */
  private fun openComments(item: IBusinessCommentItem, isReply: Boolean) {
    CommentTracker.track(if (isReply) "clickReplies" else "clickRow", isLoggedIn(), true)
    val url = videoInfo?.url ?: return
    val infoText = header.text.current() ?: ""
    val infoThumb = header.thumbnail.current() ?: ""
    uiEvents.post(Event(UiEvent.OpenComments(url, item, false, infoText, infoThumb))
    )
  }

  /**
   * The url check comes before the login check, so with no videoInfo even a signed-out user gets
   * no NotLoggedIn prompt. Unlike openComments, this posts isReply = true.
   */
  override fun onClickReplyIcon(item: IBusinessCommentItem) {
    CommentTracker.track("clickReplyIcon", isLoggedIn(), true)
    val url = videoInfo?.url ?: return
    if (!isLoggedIn()) {
      uiEvents.post(Event(UiEvent.NotLoggedIn))
      return
    }
    val infoText = header.text.current() ?: ""
    val infoThumb = header.thumbnail.current() ?: ""
    uiEvents.post(Event(UiEvent.OpenComments(url, item, true, infoText, infoThumb))
    )
  }

  override fun onRetryClick() {
    retry()
  }


  /**
   * Same behaviour as HighlightedReplyListener.onReplyClick, reached through the header listener.
   */
  override fun onHighlightedReplyClick(comment: IBusinessCommentItem, reply: IBusinessCommentItem) {
    CommentTracker.track("clickHighlightedReply", isLoggedIn(), true)
    if (!isLoggedIn()) {
      uiEvents.post(Event(UiEvent.NotLoggedIn))
      return
    }
    uiEvents.post(Event(UiEvent.ReplyClick(comment, reply)))
  }

  override fun onHeaderInfoClick() {
    CommentTracker.track("clickHeaderInfo", isLoggedIn(), true)
    // url here is read from videoInfo as the run receiver.
    videoInfo?.run {
      uiEvents.post(Event(UiEvent.OpenInfo(url)))
    }
  }

  /**
   * Rows use the three-argument constructor, while the header comment passes two extra false
   * flags.
   */
  fun IBusinessCommentItem.toCommentItem(): CommentItemModel {
    return CommentItemModel(this, false, this@NotificationCommentsViewModel)
  }

  /**
   * Fetches with the current token and posts the new one. All comments of the page become rows;
   * the header is not touched.
   */
  override suspend fun loadMoreComments(): List<CommentItemModel>? {
    val videoInfo = videoInfo ?: return null
    if (nextPage.current().isNullOrEmpty()) return null
    val comments = repository.fetchNotificationComments(
      videoInfo.browseId, videoInfo.params, videoInfo.trackingParams, videoInfo.commentId,
      nextPage.current()!!
    )
    nextPage.post(comments.nextPage)
    return comments.commentList.map { it.toCommentItem() }.toMutableList()
  }

  /**
   * Only the user's own comments, and a signed-out user gets no prompt. Nothing is deleted here:
   * the event carries a lambda, and the repository call runs only when the screen invokes action.
   */
  override fun onDeleteComment(item: IBusinessCommentItem) {
    if (!item.isMyComment) return
    CommentTracker.track("clickDeleteIcon", isLoggedIn(), true)
    if (!isLoggedIn()) return
    val url = videoInfo?.url ?: return
    uiEvents.post(Event(
        UiEvent.DeleteComment(item) {
          CommentTracker.track("delete", isLoggedIn(), true)
          ViewModelScopes.scopeOf(this).launch {
            try {
              repository.deleteComment(url, item, true)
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
      ))
  }

  /**
   * isEditFirst = true marks a top-level comment; reply edits post false.
   */
  override fun onEditComment(
    item: IBusinessCommentItem,
    content: CommentContent
  ) {
    if (!item.isMyComment) return
    CommentTracker.track("edit", isLoggedIn(), true)
    if (!isLoggedIn()) return
    uiEvents.post(Event(UiEvent.EditComment(item, content, true)))
  }

  /**
   * Same flow as onLike, calling dislikeComment instead.
   */
  override fun onDislike(item: IBusinessCommentItem) {
    CommentTracker.track("dislike", isLoggedIn(), true)
    if (!isLoggedIn()) {
      uiEvents.post(Event(UiEvent.NotLoggedIn))
      return
    }
    val url = videoInfo?.url ?: return
    ViewModelScopes.scopeOf(this).launch {
      try {
        repository.dislikeComment(url, item, true)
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

  /**
   * One-shot requests the screen acts on; this model never consumes them itself.
   */
  sealed class UiEvent {
    object NotLoggedIn : UiEvent()
    class ReplyClick(val comment: IBusinessCommentItem, val replyTo: IBusinessCommentItem) :
      UiEvent()

    class OpenComments(
      val videoUrl: String,
      val item: IBusinessCommentItem,
      val isReply: Boolean,
      val infoText: String,
      val infoThumbnail: String
    ) : UiEvent()

    class AvatarClick(val item: IBusinessCommentItem) : UiEvent()
    class OpenInfo(val videoUrl: String) : UiEvent()
    /**
     * action runs the deletion in the model's scope when invoked.
     */
    class DeleteComment(val item: IBusinessCommentItem, val action: () -> Unit) :
      UiEvent()

    class EditComment(
      val item: IBusinessCommentItem,
      val content: CommentContent,
      val isEditFirst: Boolean
    ) : UiEvent()
  }

  override fun onClickRow(
    item: IBusinessCommentItem,
    clickReplies: Boolean
  ) {
    this@NotificationCommentsViewModel.openComments(
      item, clickReplies
    )
  }

  /**
   * Inner, so it can reach uiEvents, videoInfo and the model's scope. One instance is shared by
   * every ReplyItemModel built here.
   */
  inner class HighlightedReplyListener : ReplyItemModel.Listener {
    override fun onReplyClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      CommentTracker.track("clickHighlightedReply", isLoggedIn(), true)
      if (!isLoggedIn()) {
        uiEvents.post(Event(UiEvent.NotLoggedIn))
        return
      }
      uiEvents.post(Event(UiEvent.ReplyClick(comment, reply)))
    }

    override fun onReplyAvatarClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      CommentTracker.track("avatarHighlightedReply", isLoggedIn(), true)
      uiEvents.post(Event(UiEvent.AvatarClick(reply)))
    }

    /**
     * Posts the same ReplyClick as onReplyClick; only the tracking label differs.
     */
    override fun onReplyToReplyClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      CommentTracker.track(
        "clickReplyIconHighlightedReply",
        isLoggedIn(),
        true
      )
      if (!isLoggedIn()) {
        uiEvents.post(Event(UiEvent.NotLoggedIn))
        return
      }
      uiEvents.post(Event(UiEvent.ReplyClick(comment, reply)))
    }

    /**
     * Passes false where top-level likes in onLike pass true.
     */
    override fun onReplyLikeClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      CommentTracker.track("likeHighlightedReply", isLoggedIn(), true)
      if (!isLoggedIn()) {
        uiEvents.post(Event(UiEvent.NotLoggedIn))
        return
      }
      val url = videoInfo?.url ?: return
      ViewModelScopes.scopeOf(this@NotificationCommentsViewModel).launch {
        try {
          repository.likeComment(url, reply, false)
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

    override fun onReplyDislikeClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      CommentTracker.track(
        "dislikeHighlightedReply",
        isLoggedIn(),
        true
      )
      if (!isLoggedIn()) {
        uiEvents.post(Event(UiEvent.NotLoggedIn))
        return
      }
      val url = videoInfo?.url ?: return
      ViewModelScopes.scopeOf(this@NotificationCommentsViewModel).launch {
        try {
          repository.dislikeComment(url, reply, false)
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

    /**
     * Own replies only. The deferred lambda calls deleteReply with both the parent and the reply.
     */
    override fun onReplyDeleteClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem
    ) {
      if (!reply.isMyComment) return
      CommentTracker.track(
        "clickDeleteIconHighlightedReply",
        isLoggedIn(),
        true
      )
      if (!isLoggedIn()) return
      val url = videoInfo?.url ?: return
      uiEvents.post(Event(
          UiEvent.DeleteComment(reply) {
            CommentTracker.track(
              "deleteHighlightedReply",
              isLoggedIn(),
              true
            )
            ViewModelScopes.scopeOf(
              this@NotificationCommentsViewModel
            ).launch {
              try {
                repository.deleteReply(url, comment, reply)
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
        ))
    }



    /**
     * isEditFirst = false marks the edited item as a reply.
     */
    override fun onReplyEditClick(
      comment: IBusinessCommentItem,
      reply: IBusinessCommentItem,
      content: CommentContent
    ) {
      if (!reply.isMyComment) return
      CommentTracker.track(
        "editHighlightedReply", isLoggedIn(), true
      )
      if (!isLoggedIn()) return
      uiEvents.post(Event(
          UiEvent.EditComment(
            reply,
            content,
            false
          )
        ))
    }

  }
}
