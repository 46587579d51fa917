/*
 * Tests RequestHandler against a TestHost that serves a home page with ytcfg values, an unseen
 * count of 5 and one search result, and answers 404 to anything else. Clearing
 * SafeHotFix.runningFlag before each test starts a new session. The first test shows the home page
 * fetched once per session and its key added to later calls. The second shows a comment dislike
 * without a channel answering -405 and sending nothing.
 */
package com.ixvonex.extractor.dex.core.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.model.param.comment.IRequestCommentDislikeParam
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationCountParam
import com.ixvonex.extractor.dex.TestGetter
import com.ixvonex.extractor.dex.TestHost
import com.ixvonex.extractor.dex.core.util.ContextHolder
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.dex.request2.SafeHotFix
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Module 258's own rules: the home page comes first in a new session, comment writes need a channel. */
@RunWith(RobolectricTestRunner::class)
class RequestHandlerRulesTest {
    /**
     * The home page sets the key key1 and client version 2.1 through ytcfg.set; requests that
     * follow must carry key1 in their query.
     */
    private val homePage = """<script>ytcfg.set({"INNERTUBE_API_KEY":"key1","INNERTUBE_CLIENT_VERSION":"2.1",
        "VISITOR_DATA":"vd"});</script><script>var ytInitialData = {"contents":{"twoColumnBrowseResultsRenderer":
        {"tabs":[{"tabRenderer":{"selected":true,"content":{"richGridRenderer":{"contents":[]}}}}]}}};</script>"""

    /**
     * One video result with id v1, which requestData must return as data.content[0].id.
     */
    private val results = """{"contents":{"twoColumnSearchResultsRenderer":{"primaryContents":{"sectionListRenderer":
        {"contents":[{"itemSectionRenderer":{"contents":[{"videoRenderer":{"videoId":"v1","title":{"runs":[{"text":"Cats"}]}}}]}}]}}}}}"""

    /**
     * Branches are tried in order: the exact home URL first, then path fragments. Unmatched URLs
     * get 404 with an empty body.
     */
    private val host = TestHost {
        when {
            it.url == "https://www.youtube.com/" -> HotFixResponse(200, homePage)
            it.url.contains("get_unseen_count") -> HotFixResponse(200, """{"actions":[{"updateNotificationsUnseenCountAction":{"unseenCount":5}}]}""")
            it.url.contains("/search") -> HotFixResponse(200, results)
            else -> HotFixResponse(404, "")
        }
    }.install()
    /**
     * The same host serves both requests and logging, alongside TestGetter.
     */
    private val handler = RequestHandler(host, TestGetter, host)

    @Before
    fun newSession() {
        // Resetting the flag makes the handler treat its next call as the start of a session.
        SafeHotFix.runningFlag.set(false)
        ContextHolder.init(TestGetter.context)
    }

    @Test
    fun homePageLoadsOncePerSessionBeforeTheRequest() = runBlocking {
        val count = RequestParams.of<IRequestNotificationCountParam>()
        assertEquals(5, handler.requestNotificationCount(count).data)
        assertEquals(5, handler.requestNotificationCount(count).data)
        // The home page comes only before the first count request; the second count reuses the
        // parsed key. substringAfter returns URLs without the notification path whole, so the home
        // URL stays in full.
        assertEquals(
            listOf("https://www.youtube.com/", "get_unseen_count?key=key1", "get_unseen_count?key=key1"),
            host.requests.map { it.url.substringAfter("/v1/notification/") }
        )

        // requestData: a new session loads the home page first, then the service asked for
        SafeHotFix.runningFlag.set(false)
        // Clearing the record keeps the requestData calls apart from the notification calls above.
        host.requests.clear()
        val result = handler.requestData(JsonObject().apply {
            addProperty("serviceName", "search.list")
            addProperty("keyword", "cats")
        })
        assertEquals(listOf("https://www.youtube.com/", "https://www.youtube.com/youtubei/v1/search?key=key1"), host.requests.map { it.url })
        assertEquals("v1", result.getAsJsonObject("data").getAsJsonArray("content")[0].asJsonObject.get("id").asString)
    }

    @Test
    fun commentWritesWithoutAChannelAnswer405AndSendNothing() {
        // No channel is set up here, so the rule must refuse the write before any request goes
        // out.
        val response = handler.requestCommentDislike(RequestParams.of<IRequestCommentDislikeParam>())
        assertEquals(-405, response.code)
        // The test expects data to be present and false, so the !! must not throw.
        assertFalse(response.data!!)
        assertEquals(0, host.requests.size)
    }
}
