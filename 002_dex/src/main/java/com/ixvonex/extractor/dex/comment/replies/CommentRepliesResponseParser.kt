/*
 * Parses a page of comment replies into a success JSON with a nextPage string under params and a
 * Comments object under content. First and later pages take the same path and differ only in the
 * error code used when continuationItems is empty. collectComments turns each commentRenderer into
 * a CommentItem. Through storeContinuation, it caches the load-more token and tracking params in
 * TagCache, keyed by the parent commentId. parseReplies reads that token back to set
 * hasMoreComments, so collectComments must run first.
 */
package com.ixvonex.extractor.dex.comment.replies

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser as ChannelParser
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonParseUtil
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.util.SpUtil
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * youtube评论的评论
 *
 */
class CommentRepliesResponseParser : ResponseHandler() {
    override suspend fun parseResponse(
        requestParam: JsonObject,
        response: String
    ): JsonObject? {
        // -370000 marks a failed first page; parseNextPage uses -370100 instead.
        val json = parseReplies(-370000, requestParam, response)
        return json
    }

    override suspend fun handleError(
        code: Int,
        tip: String,
        response: String
    ): JsonObject? {
        return ResponseBuilder.error(
            code,
            tip,
            response
        )
    }

    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? {
        return parseReplies(-370100, requestParam, response)
    }

    private suspend fun parseReplies(
        code: Int,
        requestParam: JsonObject,
        response: String
    ): JsonObject? {
        val jsonObject = JSONObject(response)
        val commentsStr =
            JsonPathReader.readString("onResponseReceivedEndpoints.appendContinuationItemsAction.continuationItems", jsonObject)
        // An absent or empty continuationItems yields an error result carrying the whole response
        // text.
        return if (commentsStr.isNullOrEmpty()) {
            handleError(
                code,
                "contents is empty",
                jsonObject.toString()
            )
        } else {
            val comments = JSONArray(commentsStr)
            // storeContinuation fills this only when a load-more entry has both a token and
            // tracking params; otherwise it stays an empty object.
            val continuation = JsonObject()
            val commentlist = collectComments(comments, requestParam, continuation)
            val uaStr = SpUtil.getString("channel_info_ua_key")
            // hasChannel comes from a ChannelInfo cached in SpUtil, and an empty entry or a null
            // parse gives false.
            val uaModel: ChannelInfo? = if (!TextUtils.isEmpty(uaStr)) {
                JsonParseUtil.fromJson(uaStr, ChannelInfo::class.java)
            } else {
                null
            }
            val uaStatus = uaModel?.hasChannel ?: false
            val json = JsonObject()
            json.add("params", JsonObject().apply {
                addProperty("nextPage", JsonUtils.toJsonString(continuation))
            })
            json.add("content", Comments().apply {
                hasChannel = uaStatus
                commentCount = "0"
                replyUrl = ""
                replyParams = ""
                replyTrackingParams = ""
                // This is true only when this page stored a non-empty token for the commentId,
                // because collectComments clears that entry before scanning.
                hasMoreComments = !TextUtils.isEmpty(
                    TagCache.getInstance()
                        .get(TagCache.notifyReplyContinuation + JsonUtils.getString(
                            requestParam,
                            "commentId"
                        )) as String?
                )
                commentList = commentlist
                // No sort options are offered for replies, so an empty list is set.
                sortTypeList = ArrayList()
            }.convertToJson())

            val onParseNextPage = ResponseBuilder.success(json)
            onParseNextPage
        }
    }

    private fun collectComments(
        comments: JSONArray,
        requestParam: JsonObject,
        continuation: JsonObject
    ): MutableList<CommentItem> {
        val commentlist = mutableListOf<CommentItem>()
        // an earlier page's token goes: only a load-more entry on this page means there is more
        TagCache.getInstance().put(TagCache.notifyReplyContinuation + JsonUtils.getString(requestParam, "commentId"), "")
        // Each entry is treated as either a load-more renderer or a comment renderer; an entry
        // with neither is skipped without error.
        for (index in 0 until comments.length()) {
            val comment = comments.getJSONObject(index)
            val continuationItemRenderer = JsonPathReader.readString(
                "continuationItemRenderer",
                comment
            )
            if (continuationItemRenderer.isNotEmpty()) {
                storeContinuation(
                    JSONObject(continuationItemRenderer),
                    JsonUtils.getString(
                        requestParam,
                        "commentId"
                    ), continuation
                )
            } else {
                val commentRenderer = JsonPathReader.readString(
                    "commentRenderer",
                    comment
                )
                if (!TextUtils.isEmpty(commentRenderer)) {
                    // The parent commentId from the request is passed along with the renderer text
                    // for each reply.
                    val commentItem = ChannelParser.parseCommentItem(
                        commentRenderer,
                        JsonUtils.getString(
                            requestParam,
                            "commentId"
                        )
                    )
                    commentlist.add(commentItem)
                }
            }
        }
        return commentlist
    }

    /**
     * Token and tracking params are cached even when empty and overwrite the earlier values. The
     * continuation object gets url, token and tracking params only if both token and params are
     * non-empty. For example, a renderer with a token but no clickTrackingParams still sets
     * hasMoreComments true, yet leaves nextPage with no token.
     */
    private fun storeContinuation(renderer: JSONObject, commentId: String, continuation: JsonObject) {
        val token = JsonPathReader.readString(
            "button.buttonRenderer.command.continuationCommand.token",
            renderer
        )
        val params = JsonPathReader.readString(
            "button.buttonRenderer.command.clickTrackingParams",
            renderer
        )
        val nextUrl = JsonPathReader.readString(
            "button.buttonRenderer.command.commandMetadata.webCommandMetadata.apiUrl",
            renderer
        )
        // Both cache keys are the fixed TagCache prefix followed by the commentId, so each parent
        // comment keeps its own paging state.
        TagCache.getInstance().put(TagCache.notifyReplyContinuation + commentId, token)
        TagCache.getInstance().put(TagCache.notifyReplyClickTrackingParams + commentId, params)
        if (token.isNotEmpty() && params.isNotEmpty()) {
            continuation.addProperty("url", nextUrl)
            continuation.addProperty("continuation", token)
            continuation.addProperty("clickTrackingParams", params)
        }
    }

}
