/*
 * Fills the body of the notification-menu request: the home page as graftUrl, the inbox request
 * type, and, when the params carry a next page, that page's continuation token as ctoken and its
 * click-tracking params. buildRequest then sends a POST to get_notification_menu with requestKey
 * in the query string.
 */
package com.ixvonex.extractor.dex.notification.list.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest

/** Despite its name, the fetcher of the notification menu (the inbox), or of its next page. */
class InteractionQueryPayload : RetryableRequest() {
    override suspend fun prepare(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
        rootMap["notificationsMenuRequestType"] = "NOTIFICATIONS_MENU_REQUEST_TYPE_INBOX"
        // The next page holds the same two keys that InteractionQueryRequest.storeContinuation
        // writes into its nextPage; without it the first page is requested.
        if (hasNextPage(requestParam)) {
            val next = getNextPage(requestParam)
            rootMap["ctoken"] = JsonUtils.getString(next, "continuation")
            payload["clickTrackingParams"] = JsonUtils.getString(next, "clickTrackingParams")
        }
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/notification/get_notification_menu?key=$requestKey", HotFixRequestMethod.POST)
}
