/*
 * Fetches and reads the comment page that a comment notification opens.
 * CommentNotificationExtractor sends its only strategy, "pc", to NotificationCommentsQuery, which
 * pairs NotificationCommentsRequest, the builder of the POST, with NotificationCommentsParser, the
 * reader of the answer. The request takes videoId and the packed params object from the request
 * JSON. The parser lists the comment threads and stores continuation tokens in the shared
 * TagCache. It also returns a nextPage object under params, which a later call sends back to load
 * the next page.
 */
package com.ixvonex.extractor.dex.core.request.notification.comment.list.extractor

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.notification.NotificationComments
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
import org.json.JSONArray
import org.json.JSONObject

/** The comments page a comment notification opens: its only strategy. */
class CommentNotificationExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers(): Map<String, RequestHandler> = mapOf("pc" to NotificationCommentsQuery())

    /**
     * Without a result, the response built by ResponseBuilder.buildDefault carries the JSON value
     * false.
     */
    override fun createDefaultResponse(): JsonObject = ResponseBuilder.buildDefault(JsonPrimitive(false))
}

/** The notified comment's page, read by NotificationCommentsParser. */
class NotificationCommentsQuery : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = NotificationCommentsRequest()

    override fun getParser(): RequestBody = NotificationCommentsParser()
}

/**
 * The first page asks the notification's linked-comment address (params.url) for the video with
 * the comment; a next page sends the continuation the last page gave.
 */
class NotificationCommentsRequest : RetryableRequest() {
    override suspend fun prepare(requestParam: JsonObject) {
        val videoUrl = "https://www.youtube.com/watch?v=" + JsonUtils.getString(requestParam, "videoId")
        // Both page kinds set graftUrl and the referer to the watch URL of the same video.
        payload["graftUrl"] = videoUrl
        extraHeader["referer"] = videoUrl
        // A next page sends only the stored continuation and clickTrackingParams. The first page
        // instead puts videoId and the notification endpoint at the body's root.
        if (hasNextPage(requestParam)) {
            val next = getNextPage(requestParam)
            payload["continuation"] = JsonUtils.getString(next, "continuation")
            payload["clickTrackingParams"] = JsonUtils.getString(next, "clickTrackingParams")
        } else {
            // params is the object NotifyCommentListFetcher packs into the body, with the keys
            // url, clickTrackingParams and endpoint.
            val params = getParams(requestParam)
            payload["clickTrackingParams"] = JsonUtils.getString(params, "clickTrackingParams")
            rootMap["videoId"] = JsonUtils.getString(requestParam, "videoId")
            // The notification's endpoint string goes into the body as params.
            rootMap["params"] = JsonUtils.getString(params, "endpoint")
        }
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest {
        val path = JsonUtils.getString(getParams(requestParam), "url").ifEmpty { "/youtubei/v1/next" }
        return HotFixRequest("https://www.youtube.com$path?key=$requestKey", HotFixRequestMethod.POST)
    }
}

/**
 * Reads the notified comment first, with the replies the notification highlights in its thread,
 * then the other comments; the header names the video. A page without comments is error -420000
 * (-420100 for a further page).
 */
class NotificationCommentsParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        // A response that is not JSON makes the JSONObject constructor throw JSONException, and
        // nothing here catches it.
        val root = JSONObject(response)
        // The first page carries its comments under reloadContinuationItemsCommand, and further
        // pages carry them under appendContinuationItemsAction. A missing array goes to
        // handleError instead of parse.
        val items = JsonPathReader.getArray("onResponseReceivedEndpoints.reloadContinuationItemsCommand.continuationItems", root)
            ?: return handleError(-420000, "continuationItems is empty", response)
        return parse(requestParam, items, NotificationComments().apply {
            // Only the first page reads the header. Further pages pass a NotificationComments with
            // no header set.
            headerText = JsonPathReader.getValue("header.notificationCommentsHeaderRenderer.title.simpleText", root)
            headerThumbnail = VideoItemParser.parseThumbnailUrl(
                JsonPathReader.getArray("header.notificationCommentsHeaderRenderer.thumbnail.thumbnails", root)
            )
        })
    }

    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? {
        val items = JsonPathReader.getArray("onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems", JSONObject(response))
            ?: return handleError(-420100, "no more contents", response)
        return parse(requestParam, items, NotificationComments())
    }

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject? =
        ResponseBuilder.buildError(code, msg, response)

    /**
     * Both page kinds use this method. Each item is either a continuation, which is stored and not
     * listed, or a comment thread, which is listed with its replies; any other item is dropped.
     * nextPage stays empty unless a continuation carries both a token and tracking params, and it
     * is returned as a JSON string under params.nextPage.
     */
    private fun parse(requestParam: JsonObject, items: JSONArray, comments: NotificationComments): JsonObject {
        val videoId = JsonUtils.getString(requestParam, "videoId")
        val videoUrl = "https://www.youtube.com/watch?v=$videoId"
        // The page continuation is cached under keys that end in this request's service name, so
        // each service keeps its own token.
        val serviceName = getServiceName(requestParam)
        val nextPage = JsonObject()
        comments.videoId = videoId
        comments.commentList = (0 until items.length()).mapNotNull { items.optJSONObject(it) }.mapNotNull { item ->
            item.optJSONObject("continuationItemRenderer")?.let {
                storeContinuation(it, TagCache.continuationPrefix + serviceName, TagCache.clickTrackingParamsPrefix + serviceName, nextPage)
                // Returning null drops the continuation item from the comment list.
                return@mapNotNull null
            }
            val thread = item.optJSONObject("commentThreadRenderer") ?: return@mapNotNull null
            VideoItemParser.parseComment(JsonPathReader.getValue("comment.commentRenderer", thread), videoUrl).also { comment ->
                val replies = JsonPathReader.getArray("replies.commentRepliesRenderer.contents", thread) ?: JSONArray()
                for (i in 0 until replies.length()) {
                    val reply = replies.optJSONObject(i) ?: continue
                    reply.optJSONObject("commentRenderer")?.let {
                        // parseComment takes the renderer as a JSON string, as it does for the
                        // thread's own comment.
                        comment.replyComments.add(VideoItemParser.parseComment(it.toString(), videoUrl))
                    }
                    // A reply continuation means the thread has more replies than it shows. It is
                    // cached under the comment's id and does not go into the page's nextPage.
                    reply.optJSONObject("continuationItemRenderer")?.let { storeReplies(it, comment.id) }
                }
            }
        }
        return ResponseBuilder.buildSuccess(JsonObject().apply {
            add("content", comments.convertToJson())
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.toJsonString(nextPage)) })
        })
    }

    /**
     * The token and the tracking params go to TagCache every time, even when empty, and they
     * replace any earlier value under the same keys. nextPage receives them only when both are
     * non-empty.
     */
    private fun storeContinuation(renderer: JSONObject, tokenKey: String, trackingKey: String, nextPage: JsonObject) {
        val token = JsonPathReader.getValue("continuationEndpoint.continuationCommand.token", renderer)
        val clickTrackingParams = JsonPathReader.getValue("continuationEndpoint.clickTrackingParams", renderer)
        TagCache.getInstance()[tokenKey] = token
        TagCache.getInstance()[trackingKey] = clickTrackingParams
        if (token.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPage.addProperty("continuation", token)
            nextPage.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /** The rest of a thread's replies, as the reply list reads them, under the comment's id. */
    private fun storeReplies(renderer: JSONObject, commentId: String) {
        TagCache.getInstance()[TagCache.detailCommentReplyUrl + commentId] =
            JsonPathReader.getValue("continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl", renderer)
        // A fresh JsonObject is passed here, so a reply continuation never reaches the page's
        // nextPage.
        storeContinuation(renderer, TagCache.detailCommentReplyContinuation + commentId,
            TagCache.detailCommentReplyClickTrackingParams + commentId, JsonObject())
    }
}
