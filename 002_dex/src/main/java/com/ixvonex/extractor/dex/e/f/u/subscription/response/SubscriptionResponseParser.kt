/*
 * Turns the raw text of a subscription feed page, or of a follow-up page, into the shared response
 * JSON. Both entry points read a JSON array at a fixed path and hand it to parseContents,
 * differing only in that path and the error code they pass. parseContents walks the elements, lets
 * extractContinuation record the next-page token and tracking params in both the TagCache
 * singleton and a local object, and lets collectItems sort grid entries into video and channel
 * lists. Each failure goes out through handleError with the whole page text attached.
 */
package com.ixvonex.extractor.dex.e.f.u.subscription.response

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class SubscriptionResponseParser : ResponseHandler() {
    /**
     * JSONObject(body) throws JSONException when the body is not a JSON object, and nothing here
     * catches it.
     */
    override suspend fun parseResponse(params: JsonObject, body: String): JsonObject {
        val channelPage = JSONObject(body)
        val contentsString =
            JsonPathReader.getString(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
                channelPage
            )
        // -190000 is the code carried by every error from a first-page parse.
        return parseContents(
            channelPage,
            contentsString,
            params,
            -190000
        )
    }

    override suspend fun parseNextPage(params: JsonObject, body: String): JsonObject {
        val nextContents = JSONObject(body)
        val contentsString = JsonPathReader.getString(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            nextContents
        )
        // Follow-up pages pass -190100 instead, so the error code alone shows which of the two
        // requests failed.
        return parseContents(
            nextContents,
            contentsString,
            params,
            -190100
        )
    }

    /**
     * Returns an error for an empty path result, an empty array, or an array with no
     * itemSectionRenderer element. Otherwise it returns "content" holding the video list, plus
     * "params" whose "nextPage" is the continuation pair as a JSON string.
     */
    suspend fun parseContents(
        channelPage: JSONObject,
        contentsStr: String,
        params: JsonObject,
        responseCode: Int
    ): JsonObject {
        if (TextUtils.isEmpty(contentsStr)) {
            return handleError(
                responseCode,
                "contents is empty",
                channelPage.toString()
            )
        }
        // A non-empty string that is not an array makes the JSONArray constructor throw here.
        val contents = JSONArray(contentsStr)
        if (contents.length() <= 0) {
            return handleError(
                responseCode,
                "contentArray is empty",
                channelPage.toString()
            )
        }
        // Set false by any element holding itemSectionRenderer, even one whose grid yields
        // nothing, so a page of only continuation elements is reported as an error.
        var isEmpty = true
        val videoList: MutableList<VideoItem> = ArrayList()
        val channelList: MutableList<ChannelItem> = ArrayList()
        val nextPageParams = JsonObject()
        val count = contents.length()
        for (i in 0 until count) {
            val interval: JSONObject = contents.optJSONObject(i)
            // Runs for every element, not just item sections, because the continuation path is
            // read from the element's top level.
            extractContinuation(
                interval,
                getServiceName(params), nextPageParams
            )
            if (interval.has("itemSectionRenderer")) {
                isEmpty = false
                collectItems(interval, videoList, channelList)
            }
        }
        if (isEmpty) {
            return handleError(
                responseCode,
                "SubscriptionList is null",
                channelPage.toString()
            )
        }
        val content = JsonObject()
        val subscriptionList = SubscriptionList().apply {
            // 只返回视频列表，解析出的频道不返回
            this.channelList = emptyList()
            this.videoList = videoList
        }
        // Only videoList feeds the output; channelList is filled by collectItems but replaced with
        // an empty list.
        content.add("content", subscriptionList.convertToJson())
        val nextPage = JsonObject().apply {
            // Stored as a string rather than a nested object, so the caller gets nextPageParams
            // serialized by JsonUtils.
            addProperty("nextPage", JsonUtils.toJsonString(nextPageParams))
        }
        content.add("params", nextPage)
        return ResponseBuilder.fromContent(content)
    }

    /**
     * Reads the grid inside one section's shelf and appends parsed entries to the two lists; a
     * section without that path or with an empty grid adds nothing. Entries holding
     * channelRenderer or gridChannelRenderer go through parseChannelItem, every other entry
     * through parseVideoItem, and a null result from either is dropped.
     */
    private fun collectItems(
        interval: JSONObject,
        videoList: MutableList<VideoItem>,
        channelList: MutableList<ChannelItem>
    ) {
        val itemList = JsonPathReader.getString(
            "itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items",
            interval
        )
        if (!TextUtils.isEmpty(itemList)) {
            val items = JSONArray(itemList)
            if (items.length() > 0) {
                val count = items.length()
                for (j in 0 until count) {
                    val item = items.getJSONObject(j)
                    if (item.has("channelRenderer") || item.has(
                            "gridChannelRenderer"
                        )
                    ) {
                        val channel =
                            VideoItemParser.parseChannelItem(
                                item
                            )
                        if (channel != null) {
                            channelList.add(channel)
                        }
                    } else {
                        val video =
                            VideoItemParser.parseVideoItem(
                                item
                            )
                        if (video != null) {
                            // Menu items come from videoRenderer.menu of the raw entry and are
                            // attached to the parsed video before it joins the list.
                            VideoItemParser.applyMenuItems(
                                video,
                                JsonPathReader.getString(
                                    "videoRenderer.menu.menuRenderer.items",
                                    item
                                )
                            )
                            videoList.add(video)
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads one element's continuation token and tracking params, writes both to TagCache, and
     * copies them into nextPageParams only when both are non-empty.
     */
    private fun extractContinuation(
        item: JSONObject,
        serviceName: String,
        nextPageParams: JsonObject
    ) {
        val continuation = JsonPathReader.getString(
            "continuationItemRenderer.continuationEndpoint.continuationCommand.token",
            item
        )
        val clickTrackingParams = JsonPathReader.getString(
            "continuationItemRenderer.continuationEndpoint.clickTrackingParams",
            item
        )
        // Keys are the prefix followed by the service name from getServiceName(params); put is
        // called for every element, including ones whose values are empty.
        YoutubeParamsMap.getInstance().put(
            YoutubeParamsMap.continuationPrefix + serviceName,
            continuation
        )
        YoutubeParamsMap.getInstance().put(
            YoutubeParamsMap.clickTrackingParamsPrefix + serviceName,
            clickTrackingParams
        )
        // Gson's addProperty replaces an existing key, so when several elements carry a full pair,
        // nextPageParams keeps the last one.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPageParams.addProperty("continuation", continuation)
            nextPageParams.addProperty(
                "clickTrackingParams",
                clickTrackingParams
            )
        }
    }

    /**
     * Passes the code, message and whole page text unchanged to ResponseBuilder.error.
     */
    override suspend fun handleError(
        responseCode: Int,
        msg: String,
        responseBody: String
    ): JsonObject = ResponseBuilder.error(
        responseCode, msg, responseBody
    )
}
