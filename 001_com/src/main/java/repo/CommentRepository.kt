package repo

import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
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
import java.util.concurrent.ConcurrentHashMap

/** A change to the comments of the video [videoUrl], for the lists that show them. */
abstract class CommentEvent(val videoUrl: String) {
    /** A comment was written; [value] when it is to be shown. */
    class Added(videoUrl: String, val value: Boolean, val item: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** The comments are to be loaded again. */
    class Reset(videoUrl: String) : CommentEvent(videoUrl)

    /** A comment changed (its like state or its text); [position] -1 finds it by id. */
    class Updated(videoUrl: String, val value: Boolean, val position: Int, val item: IBusinessCommentItem, val isTopLevel: Boolean) :
        CommentEvent(videoUrl)

    class Removed(videoUrl: String, val item: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** A comment was deleted. */
    class Deleted(videoUrl: String, val commentId: String) : CommentEvent(videoUrl)

    class Hidden(videoUrl: String, val item: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** A reply to [parentId] was written. */
    class ReplyAdded(videoUrl: String, val parentId: String, val reply: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** The comment [target] (an id) was edited into [comment]. */
    class Edited(videoUrl: String, val isTopLevel: Boolean, val target: String, val comment: IBusinessCommentItem) : CommentEvent(videoUrl)

    /** The reply [reply] of [parentId] was deleted. */
    class ReplyDeleted(videoUrl: String, val parentId: String, val reply: IBusinessCommentItem) : CommentEvent(videoUrl)
}

/** The comments of videos through the extractor (D29–D35), and the changes the app made to them. */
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

    /** Writes a comment, or with [parentId] a reply to that comment; null when the site refused it. */
    suspend fun add(url: String, text: String, parentId: String?, createUrl: String, params: String, trackingParams: String): IBusinessCommentItem? {
        val written = withContext(Dispatchers.IO) { ytSvc.comment.requestAdd(url, text, parentId, createUrl, params, trackingParams) }
            ?: return null
        events.emit(if (parentId == null) CommentEvent.Added(url, true, written) else CommentEvent.ReplyAdded(url, parentId, written))
        return written
    }

    /** Edits the comment [commentId] (a reply unless [isComment]); null when the site refused it. */
    suspend fun update(url: String, commentId: String, text: String, isComment: Boolean, updateUrl: String, params: String, trackingParams: String): IBusinessCommentItem? {
        val edited = withContext(Dispatchers.IO) { ytSvc.comment.requestUpdate(url, text, isComment, updateUrl, params, trackingParams) }
            ?: return null
        events.emit(if (isComment) CommentEvent.Updated(url, true, -1, edited, true) else CommentEvent.Edited(url, false, commentId, edited))
        return edited
    }

    /** Deletes the comment (a reply when it answers another). */
    suspend fun deleteComment(url: String, item: IBusinessCommentItem) {
        if (!withContext(Dispatchers.IO) { ytSvc.comment.requestDelete(url, item) }) return
        val parentId = item.parentId
        events.emit(if (parentId == null) CommentEvent.Deleted(url, item.id) else CommentEvent.ReplyDeleted(url, parentId, item))
    }
}
