/*
 * Turns a liked-playlist browse response, or one of its continuation pages, into a result whose
 * content array holds liked items and whose params carry an encoded nextPage value. Both entry
 * points read the item array at a fixed JSON path and pass it to parseVideoArray. There,
 * VideoItemParser fills the shared nextPage object and builds each base item, and parseMenu adds
 * the remove-like action from the item's menu. A missing or empty array becomes an error result
 * with an empty content array.
 */
package com.ixvonex.extractor.dex.liked.parse

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.ExceptionMessages
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.liked.LikedVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class LikedListParser : ResponseHandler() {
    override suspend fun parseResponse(params: JsonObject, response: String): JsonObject? {
        val responseJson = JSONObject(response)
        // readPath yields the value at the path as a string, and an empty string means nothing was
        // found there, which the next check treats as an error.
        val contents = JsonPathReader.readPath(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.playlistVideoListRenderer.contents",
            responseJson
        )
        // Code -260000 marks a failed first page, while parseNextPage uses -260100 for
        // continuation pages.
        return if (TextUtils.isEmpty(contents)) {
            handleError(-260000, "contents is empty", responseJson.toString())
        } else {
            val contentArray = JSONArray(contents)
            if (contentArray.length() <= 0) {
                handleError(-260000, "contentArray is empty", responseJson.toString())
            } else {
                // nextPage starts empty and is filled as a side effect of parseVideoArray, so it
                // is encoded only after that call has returned.
                val nextPage = JsonObject()
                val content = JsonArray()
                parseVideoArray(contentArray, getServiceName(params), nextPage).forEach {
                    content.add(it.convertToJson())
                }
                val nextParams = JsonObject().apply {
                    addProperty("nextPage", JsonUtils.encodeParams(nextPage))
                }
                val result = JsonObject().apply {
                    add("params", nextParams)
                    add("content", content)
                }
                ResponseBuilder.build(result)
            }
        }
    }

    override suspend fun parseNextPage(params: JsonObject, response: String): JsonObject? {
        val responseJson = JSONObject(response)
        // Continuation responses carry their items under onResponseReceivedActions rather than
        // under the browse contents path used for the first page.
        val contents =
            JsonPathReader.readPath("onResponseReceivedActions.appendContinuationItemsAction.continuationItems", responseJson)
        return if (TextUtils.isEmpty(contents)) {
            handleError(-260100, "continuationItems is empty", responseJson.toString())
        } else {
            val contentArray = JSONArray(contents)
            if (contentArray.length() <= 0) {
                handleError(-260100, "contentArray is empty", responseJson.toString())
            } else {
                val nextPage = JsonObject()
                val content = JsonArray()
                parseVideoArray(contentArray, getServiceName(params), nextPage).forEach {
                    content.add(it.convertToJson())
                }
                // Same result shape as the first page, with content and params holding the items
                // and the encoded nextPage.
                val result = JsonObject().apply {
                    add("content", content)
                    val nextParams = JsonObject().apply {
                        addProperty("nextPage", JsonUtils.encodeParams(nextPage))
                    }
                    add("params", nextParams)
                }
                ResponseBuilder.build(result)
            }
        }
    }

    /**
     * pageName is the service name taken from params. Every entry, including ones dropped later,
     * is given to fillParams together with nextPage before any filtering happens.
     */
    private fun parseVideoArray(contentArray: JSONArray, pageName: String, nextPage: JsonObject): List<LikedVideoItem> {
        return ArrayList<LikedVideoItem>().apply {
            for (i in 0 until contentArray.length()) {
                val itemJson = contentArray.optJSONObject(i)
                VideoItemParser.fillParams(itemJson, pageName, nextPage)
                val videoItem = VideoItemParser.parseVideoItem(itemJson)
                if (videoItem != null) {
                    // Only playable entries are kept
                    val playlistVideoRenderer = itemJson.optJSONObject("playlistVideoRenderer")
                    // An entry is kept only when parseVideoItem returned an item, a
                    // playlistVideoRenderer object exists, and its isPlayable is true; a missing
                    // isPlayable counts as false.
                    if (playlistVideoRenderer != null && playlistVideoRenderer.optBoolean("isPlayable")) {
                        val finalItem = parseMenu(
                            videoItem,
                            JsonPathReader.readPath("playlistVideoRenderer.menu.menuRenderer.items", itemJson)
                        )
                        if (finalItem != null)
                            add(finalItem)
                    }
                }
            }
        }
    }

    /**
     * Always returns a LikedVideoItem. The remove-like URL, tracking params and endpoint are set
     * only when a matching menu entry is found; otherwise the base item is wrapped unchanged.
     */
    private fun parseMenu(videoItem: VideoItem, menuItems: String): LikedVideoItem {
        if (TextUtils.isEmpty(menuItems)) return LikedVideoItem(videoItem)
        // applyMenu runs on the base item before the search, so its effect stays even when no
        // entry matches or the parsing below throws.
        VideoItemParser.applyMenu(videoItem, menuItems)
        try {
            val menuItemArray = JSONArray(menuItems)
            if (menuItemArray.length() <= 0) {
                return LikedVideoItem(videoItem)
            }
            // Looks for the menu entry that removes the like
            for (i in 0 until menuItemArray.length()) {
                val menuItem = menuItemArray.getJSONObject(i)
                val iconType = JsonPathReader.readPath("menuServiceItemRenderer.icon.iconType", menuItem)
                val likeRemoveUrl = JsonPathReader.readPath(
                    "menuServiceItemRenderer.serviceEndpoint.commandMetadata.webCommandMetadata.apiUrl", menuItem
                )
                val likeRemoveTrackingParams =
                    JsonPathReader.readPath("menuServiceItemRenderer.serviceEndpoint.clickTrackingParams", menuItem)
                // A match needs iconType DELETE, compared ignoring case, and an apiUrl ending in
                // removelike; the loop returns at the first such entry, so later matches are never
                // read.
                if ("DELETE".equals(iconType, true)) {
                    if (likeRemoveUrl.endsWith("removelike")) {
                        val removeLikeEndpoint = JsonPathReader.readPath(
                            "menuServiceItemRenderer.serviceEndpoint.likeEndpoint.target",
                            menuItem
                        )
                        return LikedVideoItem(videoItem).apply {
                            this.removeLikeUrl = likeRemoveUrl
                            this.removeLikeTrackingParams = likeRemoveTrackingParams
                            this.removeLikeEndPoint = removeLikeEndpoint
                        }
                    }
                }
            }
        } catch (tr: Throwable) {
            ExceptionMessages.report("parseLikedMenu", ExceptionMessages.describe(tr))
        }
        return LikedVideoItem(videoItem)
    }

    /**
     * Error results carry the code, message and raw response along with an empty content array, so
     * callers always get an array.
     */
    override suspend fun handleError(code: Int, message: String, response: String): JsonObject? {
        return ResponseBuilder.error(code, message, response, JsonArray())
    }
}
