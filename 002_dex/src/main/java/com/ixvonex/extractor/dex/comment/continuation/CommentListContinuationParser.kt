/*
 * Parses the first page and later pages of a comment list into Comments JSON wrapped by
 * ResponseBuilder, along with a params object for the caller to send next. parseResponse walks the
 * reload commands, taking the count, add-comment endpoint, channel flag and sort menu from the
 * header slot and the comment items from the body slot; parseNextPage reads only the appended
 * items. Both go through parseCommentList, which resets and then refills the continuation kept in
 * the TagCache singleton under commentContinuation plus the request url. hasMoreComments is read
 * back from that entry afterwards, so the list must be parsed before the flag is set. Reply
 * continuations are cached per comment id.
 */
package com.ixvonex.extractor.dex.comment.continuation

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonParseUtil
import com.ixvonex.extractor.dex.core.util.JsonPathReader as HotFixStringUtils
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.util.SpUtil
import com.ixvonex.extractor.dex.ytb.parse.bean.account.channel.ChannelInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.Comments
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class CommentListContinuationParser : ResponseHandler() {
    /**
     * The result has the shape {params:{nextPage, addComment}, content:Comments JSON}. nextPage is
     * nextParams serialized, and nextParams stays empty unless a continuation with both a token
     * and tracking params was found.
     */
    override suspend fun parseResponse(request: JsonObject, response: String): JsonObject? {
        val response = JSONObject(response)

        val contentsExpression = "onResponseReceivedEndpoints"
        val content = HotFixStringUtils.read(contentsExpression, response)
        // Without onResponseReceivedEndpoints there is nothing to walk, so the page is reported as
        // error -250000 with the raw response attached.
        if (content.isNullOrEmpty()) {
            return handleError(-250000, "contents is empty", response.toString())
        }

        val comments = Comments()
        var commentCount = ""
        var hasChannel = false

        var addCommentUrl = ""
        var addCommentParams = ""
        var addCommentTrackingParams = ""
        val contentArray = JSONArray(content)

        val nextParams = JsonObject()

        var i = 0
        val len = contentArray.length()
        // Each endpoint is matched on its slot. Entries without reloadContinuationItemsCommand, or
        // with another slot, are skipped; if a slot repeats, the later entry overwrites the
        // earlier values.
        while (i < len) {
            val item = contentArray.getJSONObject(i)


            val renderer = item.optJSONObject("reloadContinuationItemsCommand")
            if (renderer != null) {
                when (renderer.optString("slot")) {
                    "RELOAD_CONTINUATION_SLOT_HEADER" -> {
                        // commentCount stays empty when no header slot appears in the endpoints.
                        commentCount = VideoItemParser.parseCommentCount(
                            HotFixStringUtils.read("continuationItems.commentsHeaderRenderer.commentsCount.runs", renderer)
                        )
                        val commentSimpleboxRenderer =
                            "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.submitButton.buttonRenderer.serviceEndpoint"
                        val serviceEndpointObj = HotFixStringUtils.read(commentSimpleboxRenderer, renderer)
                        // Without a submit endpoint the three add-comment values stay empty, yet
                        // addComment is still emitted with empty strings.
                        if (serviceEndpointObj.isNotEmpty()) {
                            val serviceEndpoint = JSONObject(serviceEndpointObj)
                            addCommentUrl = HotFixStringUtils.read(
                                "commandMetadata.webCommandMetadata.apiUrl",
                                serviceEndpoint
                            )
                            addCommentParams =
                                HotFixStringUtils.read("createCommentEndpoint.createCommentParams", serviceEndpoint)
                            addCommentTrackingParams = serviceEndpoint.optString("clickTrackingParams")
                        }

                        hasChannel = parseHasChannel(renderer)
                        // A malformed sort menu only loses the sort list: the exception is
                        // swallowed, so the rest of the header still applies.
                        kotlin.runCatching {
                            comments.sortTypeList = parseSortTypes(renderer)

                        }
                    }
                    "RELOAD_CONTINUATION_SLOT_BODY" -> {
                        comments.commentList = parseCommentList(renderer, request, nextParams)
                    }
                    else -> {}
                }
            }


            i++
        }

        val responseParamsObj = JsonObject()
        val resultParams = JsonObject()
        val commentParams = JsonObject()

        resultParams.addProperty(
            "nextPage",
            JsonUtils.toJsonString(nextParams)
        )

        commentParams.addProperty("url", addCommentUrl)
        commentParams.addProperty("clickTrackingParams", addCommentTrackingParams)
        commentParams.addProperty("endpoint", addCommentParams)
        // addComment is a JSON string with url, clickTrackingParams and endpoint, the same key set
        // that CommentReplyDeleteRequest builds for its params.
        resultParams.addProperty("addComment", commentParams.toString())

        responseParamsObj.add("params", resultParams)
        comments.commentCount = commentCount
        comments.hasChannel = hasChannel

        // This is read after the loop. If a body slot ran, the entry was reset and holds a token
        // only when this page ended in a continuation. With no body slot, it keeps whatever an
        // earlier call stored for this url.
        comments.hasMoreComments =
            !TextUtils.isEmpty(
                YoutubeParamsMap.getInstance().get(YoutubeParamsMap.commentContinuation + JsonUtils.getString(request, "url")) as String?
            )


        val resultJson = comments.convertToJson()
        responseParamsObj.add("content", resultJson)

        return ResponseBuilder.ofJson(responseParamsObj)
    }

    override suspend fun parseNextPage(request: JsonObject, response: String): JsonObject? {
        val jsonObject = JSONObject(response)

        // Later pages carry their items under appendContinuationItemsAction instead of reload
        // commands, so no header data, sort types or addComment are produced here.
        val contentsExpression = "onResponseReceivedEndpoints.appendContinuationItemsAction"

        val content = HotFixStringUtils.read(contentsExpression, jsonObject)
        if (content.isNullOrEmpty()) {
            return handleError(-250000, "no more contents", jsonObject.toString())
        }
        val nextResult = JSONObject(content)
        val nextParams = JsonObject()
        // This uses the same list parser and the same cache reset, so hasMoreComments below again
        // depends on this call running first.
        val comments = parseCommentList(nextResult, request, nextParams)

        val responseParamsObj = JsonObject()
        val nextPageParams = JsonObject()
        nextPageParams.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
        responseParamsObj.add("params", nextPageParams)

        val result = Comments()
        result.commentList = comments
        result.hasMoreComments =
            !TextUtils.isEmpty(
                YoutubeParamsMap.getInstance().get(YoutubeParamsMap.commentContinuation + JsonUtils.getString(request, "url")) as String?
            )

        responseParamsObj.add("content", result.convertToJson())
        return ResponseBuilder.ofJson(responseParamsObj)
    }

    /**
     * Errors from this parser carry no default content, unlike the delete parser, which adds
     * false.
     */
    override suspend fun handleError(code: Int, message: String, data: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, data)
    }

    /**
     * Builds one SortType per sub-menu item, holding its title, continuation token and click
     * tracking params, in menu order. A missing menu gives an empty list.
     */
    private fun parseSortTypes(response: JSONObject): MutableList<Comments.SortType> {
        val content =
            HotFixStringUtils.read("continuationItems.commentsHeaderRenderer.sortMenu.sortFilterSubMenuRenderer.subMenuItems", response)
        val sortTypes: MutableList<Comments.SortType> = ArrayList()

        if (content.isNullOrEmpty()) {
            return sortTypes
        }

        val result = JSONArray(content)

        var i = 0
        val len = result.length()
        while (i < len) {
            val item = result.getJSONObject(i)
            val title = item.optString("title")


            val continuation =
                HotFixStringUtils.read("serviceEndpoint.continuationCommand.token", item)
            val clickTrackingParams =
                HotFixStringUtils.read("serviceEndpoint.continuationCommand.command.clickTrackingParams", item)

            val sortType = Comments.SortType()
            sortType.title = title
            sortType.continuation = continuation
            sortType.clickTrackingParams = clickTrackingParams

            sortTypes.add(sortType)
            i++
        }
        return sortTypes
    }

    /**
     * Works out the channel flag and persists it under channel_info_ua_key. With no zeroStep in
     * the create box, the user is taken to have a channel and a fresh ChannelInfo replaces the
     * stored one. Otherwise the stored JSON is parsed, and when that yields null a new ChannelInfo
     * with hasChannel false is used. The chosen object is written back in every case.
     */
    private fun parseHasChannel(response: JSONObject): Boolean {
        var channelInfo: ChannelInfo?
        val zeroStep = "continuationItems.commentsHeaderRenderer.createRenderer.commentSimpleboxRenderer.zeroStep"
        if (HotFixStringUtils.read(zeroStep, response).isNullOrEmpty()) {
            channelInfo = ChannelInfo()
            channelInfo.hasChannel = true
        } else {
            val channelInfoJson = SpUtil.getString("channel_info_ua_key")
            if (TextUtils.isEmpty(channelInfoJson)) {
                ChannelInfo()
            }
            channelInfo = JsonParseUtil.fromJson(
                channelInfoJson  ,
                ChannelInfo::class.java
            )

            if (channelInfo == null) {
                channelInfo = ChannelInfo()
                channelInfo.hasChannel = false
            }
        }
        SpUtil.putString("channel_info_ua_key" , JsonParseUtil.toJson(channelInfo))
        return channelInfo.hasChannel
    }

    /**
     * Collects comments from continuationItems; for example, twenty thread entries followed by one
     * continuationItemRenderer give twenty CommentItems and a stored token. Continuation entries
     * go to storeContinuation, thread entries with a commentRenderer are parsed with the request
     * url, and any other entry is skipped.
     */
    private fun parseCommentList(
        response: JSONObject,
        request: JsonObject,
        nextParams: JsonObject,
    ): MutableList<CommentItem> {
        val content = HotFixStringUtils.read("continuationItems", response)
        val comments: MutableList<CommentItem> = ArrayList()
        // an earlier page's token goes: only a continuation on this page means there is more
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.commentContinuation + JsonUtils.getString(request, "url"), "")
        if (content.isNullOrEmpty()) {
            return comments
        }

        val commentsArr = JSONArray(content)
        var i = 0
        val len = commentsArr.length()
        while (i < len) {
            val commentRenderer = commentsArr.getJSONObject(i)
            val continuationRenderer =
                HotFixStringUtils.read("continuationItemRenderer", commentRenderer)
            if (continuationRenderer.isNotEmpty()) {
                storeContinuation(
                    JSONObject(continuationRenderer),
                    JsonUtils.getString(request, "url"),
                    nextParams
                )
                i++
                continue
            }

            val renderer =
                HotFixStringUtils.read("commentThreadRenderer.comment.commentRenderer", commentRenderer)

            if (!TextUtils.isEmpty(renderer)) {
                val comment = VideoItemParser.parseComment(renderer, JsonUtils.getString(request, "url"))

                // Reply params are cached only for threads that have a reply continuation, keyed
                // by the id of the comment parsed just above.
                val replyRenderer = HotFixStringUtils.read(
                    "commentThreadRenderer.replies.commentRepliesRenderer.contents.continuationItemRenderer",
                    commentRenderer
                )
                if (!TextUtils.isEmpty(replyRenderer)) {
                    storeReplyParams(JSONObject(replyRenderer), comment.id)
                }
                comments.add(comment)
            }
            i++
        }
        return comments
    }

    /**
     * The cache is written even with empty values, so a blank token or tracking value overwrites
     * the earlier one. nextParams gets both keys only when both are non-empty; otherwise nextPage
     * serializes without them. A second continuation entry on a page replaces the first.
     */
    private fun storeContinuation(response: JSONObject, pageUrl: String, json: JsonObject) {
        val continuation =
            HotFixStringUtils.read("continuationEndpoint.continuationCommand.token", response)
        val clickTrackingParams =
            HotFixStringUtils.read("continuationEndpoint.clickTrackingParams", response)

        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.commentContinuation + pageUrl, continuation)
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.commentClickTrackingParams + pageUrl, clickTrackingParams)


        if (continuation.length > 0 && clickTrackingParams.length > 0) {
            json.addProperty("continuation", continuation)
            json.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Stores the reply URL, token and tracking params under three keys suffixed with the comment
     * id, so reply lookups are keyed by id. A repeated id overwrites its earlier entries.
     */
    private fun storeReplyParams(response: JSONObject, commentId: String) {
        val url = HotFixStringUtils.read(
            "continuationEndpoint.commandMetadata.webCommandMetadata.apiUrl",
            response
        )
        val continuation = HotFixStringUtils.read(

            "continuationEndpoint.continuationCommand.token", response
        )
        val clickTrackingParams = HotFixStringUtils.read("continuationEndpoint.clickTrackingParams", response)

        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.detailCommentReplyUrl + commentId, url)
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.detailCommentReplyContinuation + commentId, continuation)
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.detailCommentReplyClickTrackingParams + commentId, clickTrackingParams)
    }

}
