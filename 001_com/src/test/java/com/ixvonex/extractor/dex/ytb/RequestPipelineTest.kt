/*
 * Drives the request jobs against a TestHost that records each request and event. Fetchers build
 * the API URL, headers and body from a params object and retry by status. Vote and like strategies
 * fetch and then parse. Response handlers turn given pages into result objects.
 * HomePageHelper.apiKey is set before each test because every expected URL ends in key=k.
 */
package com.ixvonex.extractor.dex.ytb

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.TestHost
import com.ixvonex.extractor.dex.comment.dislike.request.ActionMutation
import com.ixvonex.extractor.dex.comment.like.request.ToggleMutation
import com.ixvonex.extractor.dex.browse.request.TrendingParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.engine.feature.history.list.api.HistoryResponseHandler
import com.ixvonex.extractor.dex.like.toggle.LikeBody
import com.ixvonex.extractor.dex.notification.request.NotificationCountParser
import com.ixvonex.extractor.dex.notification.request.UnseenCountBody
import com.ixvonex.extractor.dex.request.page.home.HomePageHelper
import com.ixvonex.extractor.dex.request2.SafeHotFix
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The fetch-and-parse steps every job goes through (SystemClock needs Robolectric). */
@RunWith(RobolectricTestRunner::class)
class RequestPipelineTest {

    @Before
    fun key() {
        HomePageHelper.apiKey = "k"
    }

    /**
     * Builds the params every job reads. JsonObject values stay nested and anything else is stored
     * as its string, so retryCount 2 reaches the job as "2".
     */
    private fun params(vararg pairs: Pair<String, Any>) = JsonObject().apply {
        addProperty("serviceName", "test.service")
        addProperty("language", "en")
        addProperty("country", "US")
        for ((k, v) in pairs) if (v is JsonObject) add(k, v) else addProperty(k, v.toString())
    }

    @Test
    fun fetcherBuildsTheApiRequestAndRetriesServerErrorsOnly() = runBlocking {
        // With retryCount 2 a job gets three tries. The 500 and the 503 are retried and the third
        // answer, 200, is returned, so exactly three requests are recorded.
        val codes = ArrayDeque(listOf(500, 503, 200))
        val host = TestHost { HotFixResponse(codes.removeFirst(), """{"unseenCount":3}""") }.install()
        val response = UnseenCountBody().execute(params("retryCount" to 2, "operationType" to "QUERY"))

        assertEquals(200, response.code)
        assertEquals(3, host.requests.size)
        val request = host.requests.last()
        assertEquals("https://www.youtube.com/youtubei/v1/notification/get_unseen_count?key=k", request.url)
        // The tag header carries the serviceName, and the body's context.client.hl carries the
        // language.
        assertEquals("test.service", request.header["tag"])
        assertTrue(request.header["user-agent"]!!.contains("Chrome/"))
        val body = JsonParser.parseString(request.requestBody.bodyJson).asJsonObject
        assertEquals("en", body.getAsJsonObject("context").getAsJsonObject("client").get("hl").asString)

        // a 4xx is not sent again, and the next job reloads the session first
        SafeHotFix.runningFlag.set(true)
        val refused = TestHost { HotFixResponse(403, "forbidden") }.install()
        assertEquals(403, UnseenCountBody().execute(params("retryCount" to 2, "operationType" to "QUERY")).code)
        assertEquals(1, refused.requests.size)
        assertFalse(SafeHotFix.runningFlag.get())
    }

    @Test
    fun commentVoteStrategiesFetchThenParse() = runBlocking {
        // Both vote strategies share one host whose answer reports STATUS_SUCCEEDED. Each strategy
        // must turn it into a success whose data.content is true.
        val host = TestHost { HotFixResponse(200, """{"actionResults":[{"status":"STATUS_SUCCEEDED"}]}""") }.install()
        val vote = JsonObject().apply {
            addProperty("url", "/youtubei/v1/comment/perform_comment_action")
            addProperty("endpoint", "Cg0SC3ZpZGVv")
            addProperty("clickTrackingParams", "ct")
        }.toString()
        for (strategy in listOf(ActionMutation(), ToggleMutation())) {
            val result = strategy.handle(params("params" to vote, "videoUrl" to "https://www.youtube.com/watch?v=v1"))
            assertTrue(ResponseBuilder.isSuccess(result))
            assertTrue(result.getAsJsonObject("data").get("content").asBoolean)
        }
        // The vote is posted to its own url path with the key appended.
        assertEquals("https://www.youtube.com/youtubei/v1/comment/perform_comment_action?key=k", host.requests.last().url)
    }

    @Test
    fun playlistLikePostsToTheChosenUrl() = runBlocking {
        val host = TestHost { HotFixResponse(200, "{}") }.install()
        // The url parameter picks the path, here removelike, and retryCount 0 allows a single
        // request.
        LikeBody().execute(
            params("url" to "/youtubei/v1/like/removelike", "playlistUrl" to "https://www.youtube.com/playlist?list=PL1", "retryCount" to 0)
        )
        assertEquals("https://www.youtube.com/youtubei/v1/like/removelike?key=k", host.requests.single().url)
    }

    @Test
    fun aFailureWithoutABodyIsAnErrorResult() = runBlocking {
        // a host that could not send the request answers no body
        TestHost { HotFixResponse(10000, null) }.install()
        // The fetcher passes 10000 through as the response code, and the strategy passes it
        // through as the result's code field, even though this vote carries no endpoint.
        assertEquals(10000, UnseenCountBody().execute(params("retryCount" to 0, "operationType" to "QUERY")).code)
        val vote = JsonObject().apply { addProperty("url", "/youtubei/v1/comment/perform_comment_action") }.toString()
        assertEquals(10000, ToggleMutation().handle(params("params" to vote, "retryCount" to 0)).get("code").asInt)
    }

    @Test
    fun aSectionWithoutVideosOrAnEntryWithoutARemoveButtonLosesNothingElse() = runBlocking {
        TestHost { HotFixResponse(200, "{}") }.install()
        // Wraps the sections in the selected tab of a two-column browse response, the shape both
        // handlers below read.
        fun page(vararg sections: String) =
            """{"contents":{"twoColumnBrowseResultsRenderer":{"tabs":[{"tabRenderer":{"selected":true,"content":{"sectionListRenderer":{"contents":[${sections.joinToString()}]}}}}]}}}"""
        val video = """{"videoRenderer":{"videoId":"v1","title":{"runs":[{"text":"Pasta in ten minutes"}]}}}"""
        // a trending section of shorts has neither shelf list
        val trending = TrendingParser().handleResponse(params(), HotFixResponse(200, page(
            """{"itemSectionRenderer":{"contents":[{"shelfRenderer":{"content":{"expandedShelfContentsRenderer":{"items":[$video]}}}}]}}""",
            """{"itemSectionRenderer":{"contents":[{"reelShelfRenderer":{"items":[]}}]}}"""
        )))
        // The empty reel shelf must neither fail the parse nor drop the video found in the first
        // section.
        assertTrue(ResponseBuilder.isSuccess(trending))
        assertTrue(trending.getAsJsonObject("data").toString().contains("\"id\":\"v1\""))
        // a history entry whose menu has no top-level button
        val history = HistoryResponseHandler().handleResponse(params(), HotFixResponse(200, page("""{"itemSectionRenderer":{"contents":[$video]}}""")))
        // The entry has no menu at all, yet it still comes out as the only item, with id v1.
        assertEquals("v1", history.getAsJsonObject("data").getAsJsonArray("content").single().asJsonObject.get("id").asString)
    }

    @Test
    fun parseFailureReportsTheParseTime() = runBlocking {
        val host = TestHost { HotFixResponse(200, "") }.install()
        // Text that is not JSON fails parsing, and the handler must report exactly one ytb_parse
        // event of type fail.
        val result = NotificationCountParser().handleResponse(params(), HotFixResponse(200, "not json"))
        assertFalse(ResponseBuilder.isSuccess(result))
        val failure = host.events.single { it.first == "ytb_parse" && it.second["type"] == "fail" }
        // The time field must be a duration under a minute, which an absolute clock reading in
        // milliseconds could not be.
        assertTrue(failure.second["time"]!!.toLong() < 60_000)
    }
}
