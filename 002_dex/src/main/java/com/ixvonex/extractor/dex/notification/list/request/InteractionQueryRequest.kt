/*
 * Parses both the first notification page and appended pages through one private parse, which
 * differs between the two only in the array path and the error code. Each notificationRenderer
 * becomes a NotificationItem bean. A continuationItemRenderer stores its token both in TagCache,
 * under the service name, and in the returned params. The success wraps the content array with
 * params.nextPage as a JSON string, which InteractionQueryPayload reads back for the following
 * request.
 */
package com.ixvonex.extractor.dex.notification.list.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItem
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationItemOption
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Despite its name, the parser of the notification menu: its notifications, each with the
 * request that records a click, the comment it points at and its menu (hide, stop such
 * notifications), then the continuation of the list. A menu without notifications is error
 * -410000 (-410100 for a further page).
 */
class InteractionQueryRequest : ResponseHandler() {
    /**
     * The first page sits inside the popup that the open-popup action returns; when that array is
     * missing the result is -410000.
     */
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? =
        parse(requestParam, JsonPathReader.getArray(
            "actions.openPopupAction.popup.multiPageMenuRenderer.sections.multiPageMenuNotificationSectionRenderer.items",
            JSONObject(response)
        ), -410000, response)

    /**
     * A further page arrives as continuation items that an append action carries; when they are
     * missing the result is -410100.
     */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        parse(requestParam, JsonPathReader.getArray("actions.appendContinuationItemsAction.continuationItems", JSONObject(response)), -410100, response)

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject? =
        ResponseBuilder.buildError(code, msg, response, JsonArray())

    private suspend fun parse(requestParam: JsonObject, items: JSONArray?, code: Int, response: String): JsonObject? {
        // Only a missing array is an error; an empty array gives a success with no content and an
        // empty nextPage.
        if (items == null) return handleError(code, "notifications are empty", response)
        val serviceName = getServiceName(requestParam)
        val nextPage = JsonObject()
        val content = JsonArray()
        for (i in 0 until items.length()) {
            val item = items.optJSONObject(i) ?: continue
            // An item may be a continuation, a notification or neither; items of any other kind
            // are dropped.
            item.optJSONObject("continuationItemRenderer")?.let { storeContinuation(it, serviceName, nextPage) }
            item.optJSONObject("notificationRenderer")?.let { content.add(parseNotification(it).convertToJson()) }
        }
        return ResponseBuilder.buildSuccess(JsonObject().apply {
            add("content", content)
            // nextPage stays an empty object unless a continuation with both a token and tracking
            // params was seen.
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(nextPage)) })
        })
    }

    private fun parseNotification(r: JSONObject) = NotificationItem().apply {
        id = r.optString("notificationId")
        avatar = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("thumbnail.thumbnails", r))
        image = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("videoThumbnail.thumbnails", r))
        desc = JsonPathReader.getValue("shortMessage.simpleText", r)
        // The title and the description both hold the short message.
        title = desc
        sentTime = JsonPathReader.getValue("sentTimeText.simpleText", r)
        isRead = r.optBoolean("read")
        val navigation = r.optJSONObject("navigationEndpoint")
        videoId = JsonPathReader.getValue("watchEndpoint.videoId", navigation)
        val page = JsonPathReader.getValue("commandMetadata.webCommandMetadata.url", navigation)
        videoUrl = if (videoId.isEmpty()) "" else "https://www.youtube.com/watch?v=$videoId"
        url = if (page.isEmpty()) "" else "https://www.youtube.com$page"
        // The linked comment is the lc query parameter of the page path. For example,
        // "/watch?v=abc&lc=Ug1" gives "Ug1" and the type "comment", and a path without lc gives ""
        // and the type "video".
        val linkedComment = Regex("[?&]lc=([^&]+)").find(page)?.groupValues?.get(1) ?: ""
        type = if (linkedComment.isEmpty()) "video" else "comment"
        if (linkedComment.isNotEmpty()) {
            linkedCommentId = linkedComment
            linkedCommentUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", navigation)
            linkedCommentTrackingParams = navigation?.optString("clickTrackingParams") ?: ""
        }
        val record = r.optJSONObject("recordClickEndpoint")
        recordUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", record)
        clickTrackingParams = record?.optString("clickTrackingParams") ?: ""
        recordEndpoint = JsonPathReader.getValue("recordNotificationInteractionsEndpoint", record)
        val menu = JsonPathReader.getArray("contextualMenu.menuRenderer.items", r)
        // Only menuServiceItemRenderer entries become options. A missing menu gives length 0 and
        // an empty list, so the !! is never reached on a null menu.
        optionList = (0 until (menu?.length() ?: 0)).mapNotNull { menu!!.optJSONObject(it)?.optJSONObject("menuServiceItemRenderer") }
            .map { entry ->
                val endpoint = entry.optJSONObject("serviceEndpoint")
                // The opt-out endpoint is preferred, and the record-interactions endpoint is the
                // fallback; an entry with neither leaves both serialized fields "".
                val action = endpoint?.optJSONObject("notificationOptOutEndpoint")
                    ?: endpoint?.optJSONObject("recordNotificationInteractionsEndpoint")
                NotificationItemOption().apply {
                    iconType = JsonPathReader.getValue("icon.iconType", entry)
                    // The runs text is preferred, and simpleText is used when the runs are missing
                    // or join to nothing.
                    title = VideoItemParser.parseRunsText(JsonPathReader.getArray("text.runs", entry))
                        .ifEmpty { JsonPathReader.getValue("text.simpleText", entry) }
                    optionUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                    clickTrackingParams = endpoint?.optString("clickTrackingParams") ?: ""
                    serializedOptOut = action?.optString("serializedOptOut") ?: ""
                    // The record request string is used when it is non-empty, otherwise
                    // serializedInteractionsRequest; with no action both steps give "".
                    this.endpoint = action?.optString("serializedRecordInteractionsRequest")?.takeIf { it.isNotEmpty() }
                        ?: action?.optString("serializedInteractionsRequest") ?: ""
                }
            }
    }

    private fun storeContinuation(renderer: JSONObject, serviceName: String, nextPage: JsonObject) {
        val token = JsonPathReader.getValue("continuationEndpoint.continuationCommand.token", renderer)
        val clickTrackingParams = JsonPathReader.getValue("continuationEndpoint.clickTrackingParams", renderer)
        // The cache is written even when the token or the tracking params are empty, so it
        // replaces any earlier value for this service.
        TagCache.getInstance()[TagCache.continuationPrefix + serviceName] = token
        TagCache.getInstance()[TagCache.clickTrackingParamsPrefix + serviceName] = clickTrackingParams
        // nextPage receives the pair only when both values are non-empty, so a half-filled
        // continuation adds nothing to the result.
        if (token.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPage.addProperty("continuation", token)
            nextPage.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }
}
