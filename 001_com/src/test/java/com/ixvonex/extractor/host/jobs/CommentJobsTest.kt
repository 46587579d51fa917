/*
 * Exercises the comment jobs of one video: listing, liking and disliking, editing and deleting the
 * user's own comment, writing a comment and a reply, and listing replies. Before each test,
 * openTheVideo requests the video detail and then the comment list. Every later request takes its
 * url, params and tracking params from the Comments bean fetched there, so the order is detail,
 * then list, then action. Results are checked both in the returned beans and in the shared state
 * that the requests change.
 */
package com.ixvonex.extractor.host.jobs

import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentReplyUpdateParam
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/** The comments of a video: listing, voting, writing, editing, deleting, replies. */
class CommentJobsTest : SiteTest() {
    /**
     * Watch address of v1; requests carry it as url or videoUrl, and the state check filters
     * comments by video v1.
     */
    private val url = "https://www.youtube.com/watch?v=v1"
    /**
     * Set by openTheVideo before each test from the comment list response.
     */
    private lateinit var comments: Comments

    @Before
    fun openTheVideo() {
        // The detail result is discarded; only the request itself, made before the comment list,
        // is needed.
        handler.requestVideoDetailInfo(RequestParams.of<IRequestDetailParam>("url" to url))
        comments = handler.requestCommentList(RequestParams.of<IRequestCommentListParam>("url" to url)).data as Comments
    }

    /**
     * Finds a comment of the list fetched in openTheVideo by id; throws unless exactly one comment
     * has that id.
     */
    private fun comment(id: String) = comments.commentList.single { it.id == id }

    @Test
    fun listVoteEditAndDeleteOwnComment() {
        assertEquals("3", comments.commentCount)
        assertEquals(listOf("c1", "c2", "c3"), comments.commentList.map { it.id })
        assertEquals(listOf("Top comments", "Newest first"), comments.sortTypeList.map { it.title })

        val c2 = comment("c2")
        // The like request is built from the default url, action and tracking params of c2's
        // likeAction.
        assertTrue(handler.requestCommentLike(RequestParams.of<IRequestCommentLikeParam>("videoUrl" to url,
            "likeUrl" to c2.likeAction.defaultUrl, "likeParam" to c2.likeAction.defaultAction, "likeTrackingParams" to c2.likeAction.defaultTrackingParams
        )).data!!)
        assertEquals(setOf("c2"), state.likedComments)
        // Disliking the comment just liked: the asserts below expect c2 to be disliked and the
        // liked set to be empty again, so a dislike drops an earlier like.
        assertTrue(handler.requestCommentDislike(RequestParams.of<IRequestCommentDislikeParam>("videoUrl" to url,
            "dislikeUrl" to c2.dislikeAction.defaultUrl, "dislikeParam" to c2.dislikeAction.defaultAction,
            "dislikeTrackingParams" to c2.dislikeAction.defaultTrackingParams
        )).data!!)
        assertEquals(setOf("c2"), state.dislikedComments)
        assertTrue(state.likedComments.isEmpty())

        // c3 is the comment the list marks as the user's own. Its update and delete url, params
        // and tracking params drive the edit and the delete below.
        val mine = comment("c3")
        assertTrue(mine.isMyComment)
        // isComment is true here for a top-level comment; the reply in the other test sends false.
        val edited = handler.requestCommentReplyUpdate(RequestParams.of<IRequestCommentReplyUpdateParam>("isComment" to true,
            "videoUrl" to url, "updateText" to "Cooked it twice", "updateUrl" to mine.updateUrl, "updateParams" to mine.updateParams,
            "updateTrackingParams" to mine.updateTrackingParams
        )).data as CommentItem
        assertEquals("Cooked it twice", edited.title)
        assertTrue(handler.requestCommentReplyDelete(RequestParams.of<IRequestCommentReplyDeleteParam>("videoUrl" to url,
            "deleteUrl" to mine.deleteUrl, "deleteParams" to mine.deleteParams, "deleteTrackingParams" to mine.deleteTrackingParams
        )).data!!)
        // After the delete, only c1 and c2 remain among the state's comments on v1.
        assertEquals(listOf("c1", "c2"), state.comments.filter { it.video == "v1" }.map { it.id })
    }

    @Test
    fun writeACommentAndAReplyThenListTheReplies() {
        // The new comment is created with the Comments bean's own reply url, params and tracking
        // params.
        val written = handler.requestCommentReplyAdd(RequestParams.of<IRequestCommentReplyAddParam>("isComment" to true,
            "videoUrl" to url, "commentText" to "First try!", "createUrl" to comments.replyUrl, "createParams" to comments.replyParams,
            "createTrackingParams" to comments.replyTrackingParams
        )).data as CommentItem
        assertEquals("First try!", written.title)
        // The written comment's id must lead state.comments, so a new comment goes to the front.
        assertEquals(written.id, state.comments.first().id)

        val c1 = comment("c1")
        // A reply to c1, with isComment false and c1's replyReplyParams as createParams; its
        // response is not read.
        handler.requestCommentReplyAdd(RequestParams.of<IRequestCommentReplyAddParam>("isComment" to false,
            "videoUrl" to url, "commentText" to "Same here", "createUrl" to c1.replyUrl, "createParams" to c1.replyReplyParams,
            "createTrackingParams" to c1.replyTrackingParams
        ))
        val replies = handler.requestCommentReplyList(RequestParams.of<IRequestCommentReplyListParam>("videoUrl" to url, "commentId" to "c1")).data as Comments
        // c1's reply list shows its existing reply first and the new one after it, so new replies
        // are appended.
        assertEquals(listOf("Glad you liked it!", "Same here"), replies.commentList.map { it.title })
    }
}
