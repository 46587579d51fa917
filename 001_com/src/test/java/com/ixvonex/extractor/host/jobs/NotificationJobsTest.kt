/*
 * Tests the notification jobs and the comment thread a notification links to. list() fetches the
 * notifications and casts each one to NotificationItem. The first test expects the unseen count to
 * be 2 before the list is read and 0 after it. It then records a click, hides one notification and
 * stops one, leaving only n2 listed. The second test reads the account first, then opens n2's
 * linked comment thread, and on c4 and its reply c4r1 it replies, votes, edits and deletes.
 * Options are sent as the JSON trees Gson makes of the option beans.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.Gson
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestHideNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentLikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyAddParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyDeleteParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyListParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotifyCommentReplyUpdateParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestRecordNotificationParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestStopNotificationParam
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The notifications and the comments they open. */
class NotificationJobsTest : SiteTest() {
    /**
     * Each element is cast to NotificationItem, so a list holding any other kind of item fails
     * here.
     */
    private fun list() = handler.requestNotificationList(RequestParams.of<IRequestNotificationListParam>()).data!!.map { it as NotificationItem }

    @Test
    fun listCountRecordHideAndStop() {
        // The count is read before list(), because the assert at the end of this block expects
        // reading the list to bring it to 0.
        assertEquals(2, handler.requestNotificationCount(RequestParams.of<IRequestNotificationCountParam>()).data)
        val items = list()
        assertEquals(listOf("n1", "n2", "n3"), items.map { it.id })
        assertEquals("Cooking Corner uploaded: Pasta in ten minutes", items[0].title)
        // The url doubles as the failure message; it must begin with v1's watch address and may
        // carry more after it.
        assertTrue(items[0].url, items[0].url.startsWith("https://www.youtube.com/watch?v=v1"))
        assertEquals(0, handler.requestNotificationCount(RequestParams.of<IRequestNotificationCountParam>()).data)

        val n1 = items[0]
        // The record request is built from n1's own record url, record endpoint and click tracking
        // params.
        assertTrue(handler.requestRecordNotification(RequestParams.of<IRequestRecordNotificationParam>("videoUrl" to n1.videoUrl,
            "recordUrl" to n1.recordUrl, "recordEndpoint" to n1.recordEndpoint, "clickTrackingParams" to n1.clickTrackingParams)).data!!)
        // Recording n1 marks the first notification in the state as read.
        assertTrue(state.notifications[0].read)

        // The hide option is the third notification's single option with icon VISIBILITY_OFF.
        val hide = Gson().toJsonTree(items[2].optionList.single { it.iconType == "VISIBILITY_OFF" })
        assertTrue(handler.requestHideNotification(RequestParams.of<IRequestHideNotificationParam>("option" to hide)).data!!)
        val stop = Gson().toJsonTree(n1.optionList.single { it.iconType == "NOTIFICATIONS_OFF" })
        // Stopping answers an undo object, whose serializedOptOut must not be empty.
        val undo = handler.requestStopNotification(RequestParams.of<IRequestStopNotificationParam>("option" to stop)).data!!
        assertTrue(undo.serializedOptOut.isNotEmpty())
        // After hiding n3 and stopping n1, only n2 is listed.
        assertEquals(listOf("n2"), list().map { it.id })
    }

    @Test
    fun commentNotificationOpensTheThreadToReplyVoteEditAndDelete() {
        // signing in reads the account, which tells whether the user has a channel to write with
        handler.requestAccountInfo(RequestParams.of<IRequestHomeParam>())
        // n2 is the second notification listed, and it links to the reply c4r1.
        val n2 = list()[1]
        assertEquals("c4r1", n2.linkedCommentId)
        // params receives the linked comment id, the same value sent as commentId.
        val page = handler.requestNotifyCommentList(RequestParams.of<IRequestNotifyCommentListParam>("videoId" to n2.videoId,
            "commentId" to n2.linkedCommentId, "url" to n2.linkedCommentUrl, "params" to n2.linkedCommentId,
            "trackingParams" to n2.linkedCommentTrackingParams)).data as NotificationComments
        assertEquals("Comments on A morning in Porto", page.headerText)
        // The thread holds one top-level comment, c4, with a single reply, c4r1, which is the
        // linked one; single throws otherwise.
        val c4 = page.commentList.single()
        val reply = c4.replyComments.single()
        assertEquals("c4r1", reply.id)

        val url = n2.videoUrl
        // A reply to c4, with isComment false and c4's replyReplyParams as createParams.
        handler.requestNotifyCommentReplyAdd(RequestParams.of<IRequestNotifyCommentReplyAddParam>("isComment" to false,
            "videoUrl" to url, "commentText" to "Going back soon", "createUrl" to c4.replyUrl, "createParams" to c4.replyReplyParams,
            "createTrackingParams" to c4.replyTrackingParams))
        val replies = handler.requestNotifyCommentReplyList(RequestParams.of<IRequestNotifyCommentReplyListParam>("videoUrl" to url, "commentId" to "c4")).data as Comments
        // The existing reply comes first and the new one last.
        assertEquals(listOf("It really is.", "Going back soon"), replies.commentList.map { it.title })

        assertTrue(handler.requestNotifyCommentLike(RequestParams.of<IRequestNotifyCommentLikeParam>("videoUrl" to url,
            "likeUrl" to c4.likeAction.defaultUrl, "likeParam" to c4.likeAction.defaultAction, "likeTrackingParams" to c4.likeAction.defaultTrackingParams)).data!!)
        // The dislike follows the like on c4, and afterwards only c4 is in the disliked set.
        assertTrue(handler.requestNotifyCommentDislike(RequestParams.of<IRequestNotifyCommentDislikeParam>("videoUrl" to url,
            "dislikeUrl" to c4.dislikeAction.defaultUrl, "dislikeParam" to c4.dislikeAction.defaultAction,
            "dislikeTrackingParams" to c4.dislikeAction.defaultTrackingParams)).data!!)
        assertEquals(setOf("c4"), state.dislikedComments)

        // The edit and the delete use the reply c4r1's own update and delete data, with isComment
        // false.
        val edited = handler.requestNotifyCommentReplyUpdate(RequestParams.of<IRequestNotifyCommentReplyUpdateParam>("isComment" to false,
            "videoUrl" to url, "updateText" to "It really, really is.", "updateUrl" to reply.updateUrl, "updateParams" to reply.updateParams,
            "updateTrackingParams" to reply.updateTrackingParams)).data as CommentItem
        assertEquals("It really, really is.", edited.title)
        assertTrue(handler.requestNotifyCommentReplyDelete(RequestParams.of<IRequestNotifyCommentReplyDeleteParam>("videoUrl" to url,
            "deleteUrl" to reply.deleteUrl, "deleteParams" to reply.deleteParams, "deleteTrackingParams" to reply.deleteTrackingParams)).data!!)
        // The first of what state.comment returns holds c4; after the delete, only the newly added
        // reply remains among its replies.
        assertEquals(listOf("Going back soon"), state.comment("c4")!!.first.replies.map { it.text })
    }
}
