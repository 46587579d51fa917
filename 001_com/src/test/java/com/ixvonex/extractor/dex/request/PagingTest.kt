/*
 * Drives NotificationListAction through a TestHost whose answers come from a queue, one per
 * request. The first page stores the token of its continuation entry, and a request for more sends
 * that token as ctoken. Once a page arrives without a token, asking for more sends nothing and
 * fails with empty data. A second test checks that a reply with no actions fails with the parser's
 * message.
 */
package com.ixvonex.extractor.dex.request

import com.google.gson.JsonParser
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.base.ytb.model.param.notification.IRequestNotificationListParam
import com.ixvonex.extractor.dex.TestHost
import com.ixvonex.extractor.dex.notification.list.request.NotificationListAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** How a job pages a list and reports an empty answer (SystemClock needs Robolectric). */
@RunWith(RobolectricTestRunner::class)
class PagingTest {

    /**
     * Only isRequestMore varies between calls; the other fields are fixed settings for an English,
     * US, non-mobile, unrestricted request.
     */
    private class Params(override val isRequestMore: Boolean) : IRequestNotificationListParam {
        override val language = "en"
        override val country = "US"
        override val tabTag = "notification.list"
        override val cookie = ""
        override val extra: Any? = null
        override val isMobilePage = false
        override val isRestrictedMode = false
    }

    /**
     * Builds one notification for an id: message "New video <id>", video v<id>, and a menu option
     * whose opt-out endpoint carries opt<id> and rec<id>.
     */
    private fun notification(id: String) = """{"notificationRenderer":{"notificationId":"$id",
        "shortMessage":{"simpleText":"New video $id"},"navigationEndpoint":{"watchEndpoint":{"videoId":"v$id"}},
        "contextualMenu":{"menuRenderer":{"items":[{"menuServiceItemRenderer":{"text":{"simpleText":"Turn off"},
        "icon":{"iconType":"NOTIFICATIONS_OFF"},"serviceEndpoint":{"clickTrackingParams":"ct",
        "commandMetadata":{"webCommandMetadata":{"apiUrl":"/youtubei/v1/notification/opt_out"}},
        "notificationOptOutEndpoint":{"serializedOptOut":"opt$id","serializedRecordInteractionsRequest":"rec$id"}}}}]}}}}"""

    /**
     * A continuation entry with token T1, which the next request for more must send.
     */
    private val more = """{"continuationItemRenderer":{"continuationEndpoint":{"clickTrackingParams":"ct2","continuationCommand":{"token":"T1"}}}}"""

    @Test
    fun nextPageSendsTheStoredContinuationAndTheLastPageEndsPaging() {
        val pages = ArrayDeque(listOf(
            """{"actions":[{"openPopupAction":{"popup":{"multiPageMenuRenderer":{"sections":[{"multiPageMenuNotificationSectionRenderer":{"items":[${notification("1")},$more]}}]}}}}]}""",
            """{"actions":[{"appendContinuationItemsAction":{"continuationItems":[${notification("2")}]}}]}"""
        ))
        // Each request takes the next queued page. The request count checked at the end staying at
        // 2 shows that no third request was sent.
        val host = TestHost { HotFixResponse(200, pages.removeFirst()) }.install()

        val first = NotificationListAction().execute(Params(false))
        assertEquals(200, first.code)
        // single() also confirms that the continuation entry is not returned as a notification.
        val item = first.data!!.single()
        assertEquals("New video 1", item.desc)
        // the menu option keeps what stopping such notifications sends
        assertEquals("opt1", item.optionList.single().serializedOptOut)
        // endpoint holds the serialized record-interactions request, not the API URL.
        assertEquals("rec1", item.optionList.single().endpoint)

        // A new NotificationListAction still sends T1, so the token outlives the action instance
        // that stored it.
        val second = NotificationListAction().execute(Params(true))
        assertEquals("2", second.data!!.single().id)
        // requests[1] is the second request sent, the first one asking for more.
        val body = JsonParser.parseString(host.requests[1].requestBody.bodyJson).asJsonObject
        assertEquals("T1", body.get("ctoken").asString)

        // the second page had no continuation: asking for more sends nothing
        val third = NotificationListAction().execute(Params(true))
        assertEquals(2, host.requests.size)
        assertFalse(third.isSuccessful)
        assertTrue(third.data!!.isEmpty())
    }

    @Test
    fun anEmptyAnswerIsAFailureWithTheParsersMessage() {
        // install() replaces the runtime's host, so this reply with no actions answers the next
        // request.
        TestHost { HotFixResponse(200, """{"actions":[]}""") }.install()
        val response = NotificationListAction().execute(Params(false))
        assertFalse(response.isSuccessful)
        assertEquals("notifications are empty", response.msg)
    }
}
