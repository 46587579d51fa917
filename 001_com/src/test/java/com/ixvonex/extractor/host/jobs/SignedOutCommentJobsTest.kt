/*
 * Checks that, with the login cookie cleared, liking a comment is refused by the plug-in itself:
 * the response carries code -405 and data false. As in the signed-in comment tests, the video
 * detail is requested before the comment list, and c2's like action is taken from that list.
 */
package com.ixvonex.extractor.host.jobs

import com.ixvonex.extractor.base.ytb.model.param.IRequestCommentListParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestDetailParam
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentLikeParam
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The comment channel check: signed out, the comment list says there is no channel to comment with. */
class SignedOutCommentJobsTest : SiteTest() {

    @Test
    fun aVoteWithoutAChannelStopsInThePlugIn() {
        // Cleared before any request, so the detail and the comment list are both read signed out.
        HotFixHost.loginCookie.setLoginCookie(null)
        val url = "https://www.youtube.com/watch?v=v1"
        handler.requestVideoDetailInfo(RequestParams.of<IRequestDetailParam>("url" to url))
        val c2 = (handler.requestCommentList(RequestParams.of<IRequestCommentListParam>("url" to url)).data as Comments)
            .commentList.single { it.id == "c2" }

        // No tracking params are sent; the refusal is expected before any request goes out.
        val like = handler.requestCommentLike(RequestParams.of<IRequestCommentLikeParam>("videoUrl" to url,
            "likeUrl" to c2.likeAction.defaultUrl, "likeParam" to c2.likeAction.defaultAction))
        assertEquals(-405, like.code)
        assertFalse(like.data!!)
    }
}
