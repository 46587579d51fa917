/*
 * Turns a browse response for a channel list into a success envelope of channel items plus a
 * next-page value, or into an error envelope. The first page goes through parseResponse and later
 * pages through parseNextPage; both feed parseItems, which collects channels from shelf sections
 * and picks up continuation endpoints. The continuation token and click-tracking value are written
 * to the shared TagCache singleton under keys suffixed with the service name. They are copied into
 * nextTag only when both are non-empty, and nextTag feeds the nextPage field.
 */
package com.ixvonex.extractor.dex.channel.browse2

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class ChannelBrowseParser : ResponseHandler() {

    /**
     * Tells three page shapes apart by which of the selected-tab path and the sectionListRenderer
     * path read back as empty.
     */
    override suspend fun parseResponse(param: JsonObject, response: String): JsonObject {
        val resultJson = JSONObject(response)
        val nextTag = JsonObject()
        val tabs = JsonPathReader.read(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.selected",
            resultJson
        )
        val path = "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer"
        val content =
            JsonPathReader.read(path, resultJson)

        if (content.isEmpty() && tabs.isEmpty()) {
            // Neither path was found, so the page has no usable structure and the -200000 error
            // carries the full response.
            return handleError(-200000, "sectionListRenderer is empty", resultJson.toString())
        }
        // 只有选中的 tab 而没有 sectionListRenderer 的页面
        if (content.isEmpty() && tabs.isNotEmpty()) {
            val contentItems = JSONArray()
            // An empty array yields a success with no content and a nextPage built from an empty
            // nextTag.
            return parseItems(contentItems, getServiceName(param), nextTag)
        }
        // 正常页面
        JSONObject(content).let { contentJson ->
            storeNextContinuation(contentJson, getServiceName(param), nextTag)
            val items = JsonPathReader.read("contents", contentJson)
            if (TextUtils.isEmpty(items)) {
                return handleError(-200000, "contents is empty", resultJson.toString())
            }
            val contentItems = JSONArray(items)
            return parseItems(contentItems, getServiceName(param), nextTag)
        }
    }


    override suspend fun parseNextPage(param: JsonObject, response: String): JsonObject {
        val resultJson = JSONObject(response)
        val items = JsonPathReader.read(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            resultJson
        )
        if (TextUtils.isEmpty(items)) {
            return handleError(-200000, "contents is empty", resultJson.toString())
        }
        // A fresh nextTag means the next page value comes only from a continuationItemRenderer
        // among the appended items.
        return parseItems(JSONArray(items), getServiceName(param), JsonObject())
    }


    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject {
        return ResponseBuilder.errorResponse(
            code,
            msg,
            response,
            JsonArray()
        )
    }


    /**
     * Handles two element kinds and skips all others. Each expanded shelf item in an
     * itemSectionRenderer goes to VideoItemParser.parseChannel, and null results are dropped. A
     * continuationItemRenderer has its endpoint stored; with several of them, the last one wins.
     */
    private suspend fun parseItems(
        items: JSONArray,
        serviceName: String,
        nextTag: JsonObject
    ): JsonObject {
        val result = mutableListOf<ChannelItem>()
        for (i in 0 until items.length()) {
            val element = items.getJSONObject(i)
            if (element.has("itemSectionRenderer")) {
                val ele =
                    JsonPathReader.read(
                        "itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items",
                        element
                    )
                // An absent shelf path reads as empty and contributes no channels.
                if (!TextUtils.isEmpty(ele)) {
                    val rs = JSONArray(ele)
                    if (rs.length() > 0) {
                        for (j in 0 until rs.length()) {
                            val item = rs.getJSONObject(j)
                            VideoItemParser.parseChannel(item)?.let {
                                result.add(
                                    it
                                )
                            }
                        }
                    }
                }
            } else if (element.has("continuationItemRenderer")) {
                val continueItem =
                    JsonPathReader.read("continuationItemRenderer.continuationEndpoint", element)
                if (!TextUtils.isEmpty(continueItem)) {
                    val e = JSONObject(continueItem)
                    storeContinuation(e, serviceName, nextTag)
                }

            }
        }
        val items = JsonArray()
        result.forEach { item -> items.add(item.convertToJson()) }

        val contentBody = JsonObject().apply {
            add("content", items)
            // nextPage is always written into params, even when nextTag stayed empty.
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.getNextPage(nextTag)) })
        }
        return ResponseBuilder.successResponse(contentBody)
    }

    private fun storeNextContinuation(
        nextEndpoint: JSONObject,
        serviceName: String,
        nextTag: JsonObject
    ) {
        // Reads the continuation pair from the sectionListRenderer's continuations block. Both
        // cache entries are written even when the values are empty, while nextTag is set only when
        // both are present.
        val c = JsonPathReader.read("continuations.nextContinuationData.continuation", nextEndpoint)
        val tc =
            JsonPathReader.read("continuations.nextContinuationData.clickTrackingParams", nextEndpoint)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.continuationPrefix + serviceName, c)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.clickTrackingParamsPrefix + serviceName, tc)
        if (c.isNotEmpty() && tc.isNotEmpty()) {
            nextTag.addProperty("continuation", c)
            nextTag.addProperty("clickTrackingParams", tc)
        }
    }

    /**
     * 存储续集标签
     */
    private fun storeContinuation(
        continuationEndpoint: JSONObject,
        serviceName: String,
        nextTag: JsonObject
    ) {
        // Follows the same cache-then-nextTag rule as storeNextContinuation, but the token sits
        // under continuationCommand.token and the tracking value at the endpoint's top level.
        val c = JsonPathReader.read("continuationCommand.token", continuationEndpoint)
        val tc = JsonPathReader.read("clickTrackingParams", continuationEndpoint)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.continuationPrefix + serviceName, c)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.clickTrackingParamsPrefix + serviceName, tc)
        if (c.isNotEmpty() && tc.isNotEmpty()) {
            nextTag.addProperty("continuation", c)
            nextTag.addProperty("clickTrackingParams", tc)
        }
    }

}
