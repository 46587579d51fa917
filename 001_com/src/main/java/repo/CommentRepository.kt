package repo

import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentSortType
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessComments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import state.UiStateFlows
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withContext
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * A change to the comments of the video [videoUrl] (its [url]), for the lists that show them. The
 * pages name some fields differently; each event answers to both names.
 */
abstract class CommentEvent(val videoUrl: String) {
    val url get() = videoUrl

    /** A comment was written; [value] when it is to be shown. */
    class Added(videoUrl: String, val value: Boolean, val item: IBusinessCommentItem, val isReply: Boolean = false) : CommentEvent(videoUrl)

    /** The comments are to be loaded again. */
    class Reset(videoUrl: String) : CommentEvent(videoUrl)

    /** The comments are to be loaded again, as the page that points at them shows them. */
    class Refresh(videoUrl: String) : CommentEvent(videoUrl)

    /** A comment changed (its like state or its text); [position] -1 finds it by id. */
    class Updated(
        videoUrl: String, val value: Boolean, val position: Int, val item: IBusinessCommentItem, val isTopLevel: Boolean,
        val isDeleted: Boolean = false
    ) : CommentEvent(videoUrl) {
        val comment get() = item
    }

    /** A comment (or, with [isComment] false, a reply) was liked or disliked, or that was taken back. */
    class LikeChanged(videoUrl: String, val isComment: Boolean, val item: IBusinessCommentItem) : CommentEvent(videoUrl)

    class Removed(videoUrl: String, val item: IBusinessCommentItem) : CommentEvent(videoUrl) {
        val commentId get() = item.id
        val parentId get() = item.parentId
    }

    /** A comment was deleted. */
    class Deleted(videoUrl: String, val commentId: String) : CommentEvent(videoUrl)

    class Hidden(videoUrl: String, val item: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** A reply to [parentId] (its [commentId]) was written. */
    class ReplyAdded(videoUrl: String, val parentId: String, val reply: IBusinessCommentItem) : CommentEvent(videoUrl) {
        val commentId get() = parentId
        val comment get() = reply
    }

    /** The comment [target] (an id) was edited into [comment]. */
    class Edited(videoUrl: String, val isTopLevel: Boolean, val target: String, val comment: IBusinessCommentItem) : CommentEvent(videoUrl) {
        val isComment get() = isTopLevel
        val commentId get() = target
        val item get() = comment
    }

    /** The reply [reply] of [parentId] was deleted. */
    class ReplyDeleted(videoUrl: String, val parentId: String, val reply: IBusinessCommentItem) : CommentEvent(videoUrl) {
        val commentId get() = parentId
        val replyId get() = reply.id
    }
}

/** The comments of videos through the extractor, and the changes the app made to them. */
object CommentRepository {
    val ytSvc = IYtbDataService

    private val events = MutableSharedFlow<CommentEvent>(extraBufferCapacity = 16)
    val eventFlow: SharedFlow<CommentEvent> = events

    /** The last page of each video's comments, which holds where a new comment goes. */
    private val pages = ConcurrentHashMap<String, IBusinessComments>()

    init {
        // a sign-in or sign-out: each video's comments load again, as the account now sees them
        MainScope().launch { UiStateFlows.states().drop(1).collect { pages.keys.forEach { events.emit(CommentEvent.Reset(it)) } } }
    }

    suspend fun fetchComments(url: String, sortType: IBusinessCommentSortType?, next: Boolean) = withContext(Dispatchers.IO) {
        ytSvc.comment.requestComments(url, sortType, next).also { result -> result.value?.let { pages[url] = it } }
    }

    /** The last loaded page of [url]'s comments. */
    fun lastPage(url: String): IBusinessComments? = pages[url]

    /** Likes the comment, or takes the like back; a like takes back a dislike. */
    suspend fun like(url: String, item: IBusinessCommentItem, isTopLevel: Boolean) {
        if (withContext(Dispatchers.IO) { ytSvc.comment.requestLike(url, item) }) {
            item.likeAction.isToggled = !item.likeAction.isToggled
            if (item.likeAction.isToggled) item.dislikeAction.isToggled = false
            events.emit(CommentEvent.Updated(url, true, -1, item, isTopLevel))
        }
    }

    /** Dislikes the comment, or takes the dislike back; a dislike takes back a like. */
    suspend fun dislike(url: String, item: IBusinessCommentItem, isTopLevel: Boolean) {
        if (withContext(Dispatchers.IO) { ytSvc.comment.requestDislike(url, item) }) {
            item.dislikeAction.isToggled = !item.dislikeAction.isToggled
            if (item.dislikeAction.isToggled) item.likeAction.isToggled = false
            events.emit(CommentEvent.Updated(url, true, -1, item, isTopLevel))
        }
    }

    /**
     * Writes a comment, or with [parentId] a reply to that comment (from a notification's page,
     * [fromNotifications]); null when the site refused it.
     */
    suspend fun add(
        url: String, text: String, parentId: String?, createUrl: String, params: String, trackingParams: String, fromNotifications: Boolean = false
    ): IBusinessCommentItem? {
        val written = withContext(Dispatchers.IO) {
            if (fromNotifications) ytSvc.notification.requestAdd(url, text, parentId, createUrl, params, trackingParams)
            else ytSvc.comment.requestAdd(url, text, parentId, createUrl, params, trackingParams)
        } ?: return null
        events.emit(if (parentId == null) CommentEvent.Added(url, true, written) else CommentEvent.ReplyAdded(url, parentId, written))
        return written
    }

    /** Edits the comment [commentId] (a reply unless [isComment]); null when the site refused it. */
    suspend fun update(
        url: String, commentId: String, text: String, isComment: Boolean, updateUrl: String, params: String, trackingParams: String,
        fromNotifications: Boolean = false
    ): IBusinessCommentItem? {
        val edited = withContext(Dispatchers.IO) {
            if (fromNotifications) ytSvc.notification.requestUpdate(url, text, isComment, updateUrl, params, trackingParams)
            else ytSvc.comment.requestUpdate(url, text, isComment, updateUrl, params, trackingParams)
        } ?: return null
        events.emit(CommentEvent.Updated(url, true, -1, edited, isComment))
        events.emit(CommentEvent.Edited(url, isComment, commentId, edited))
        return edited
    }

    /** Deletes the comment (a reply when it answers another). */
    suspend fun deleteComment(url: String, item: IBusinessCommentItem) {
        if (!withContext(Dispatchers.IO) { ytSvc.comment.requestDelete(url, item) }) return
        val parentId = item.parentId
        if (parentId == null) events.emit(CommentEvent.Deleted(url, item.id)) else replyDeleted(url, parentId, item)
    }

    /** The comment a notification points at; fails when it could not be loaded. */
    suspend fun fetchNotificationComments(browseId: String, params: String, trackingParams: String, commentId: String, pageToken: String) =
        withContext(Dispatchers.IO) {
            ytSvc.notification.requestComments(browseId, commentId, params, commentId, trackingParams)
                ?: throw IOException("the comments of notification comment $commentId could not be loaded")
        }

    /** A page of the replies to [id], the first for an empty [commentPageToken]; fails when it could not be loaded. */
    suspend fun load(url: String, id: String, commentPageToken: String) = withContext(Dispatchers.IO) {
        ytSvc.notification.requestReplies(url, id, commentPageToken.isNotEmpty()) ?: throw IOException("the replies of $id could not be loaded")
    }

    /** Likes, or takes back the like of, a comment on a notification's page ([isComment] false: a reply). */
    suspend fun likeComment(url: String, item: IBusinessCommentItem, isComment: Boolean) {
        if (withContext(Dispatchers.IO) { ytSvc.notification.requestLike(url, item) }) {
            item.likeAction.isToggled = !item.likeAction.isToggled
            if (item.likeAction.isToggled) item.dislikeAction.isToggled = false
            events.emit(CommentEvent.LikeChanged(url, isComment, item))
        }
    }

    suspend fun dislikeComment(url: String, item: IBusinessCommentItem, isComment: Boolean) {
        if (withContext(Dispatchers.IO) { ytSvc.notification.requestDislike(url, item) }) {
            item.dislikeAction.isToggled = !item.dislikeAction.isToggled
            if (item.dislikeAction.isToggled) item.likeAction.isToggled = false
            events.emit(CommentEvent.LikeChanged(url, isComment, item))
        }
    }

    /** Deletes a comment on a notification's page. */
    suspend fun deleteComment(url: String, item: IBusinessCommentItem, isComment: Boolean) {
        if (withContext(Dispatchers.IO) { ytSvc.notification.requestDelete(url, item) }) events.emit(CommentEvent.Deleted(url, item.id))
    }

    /** Deletes the [reply] to [comment] on a notification's page. */
    suspend fun deleteReply(url: String, comment: IBusinessCommentItem, reply: IBusinessCommentItem) {
        if (withContext(Dispatchers.IO) { ytSvc.notification.requestDelete(url, reply) }) replyDeleted(url, comment.id, reply)
    }

    /** A reply is gone: the pages of its comment hear it as a deleted reply or as a removed row. */
    private suspend fun replyDeleted(url: String, parentId: String, reply: IBusinessCommentItem) {
        events.emit(CommentEvent.ReplyDeleted(url, parentId, reply))
        events.emit(CommentEvent.Removed(url, BusinessCommentItem(reply, parentId)))
    }
}
