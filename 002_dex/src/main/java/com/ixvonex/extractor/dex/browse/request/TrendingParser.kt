/*
 * Turns a raw trending browse response into a Trending object and wraps its JSON with
 * ResponseBuilder. parseResponse finds the tab array and the section contents by dotted paths read
 * with JsonPathReader. It hands each string to parseTabs and parseShelves, which fill
 * trending.tabList and trending.itemList. Shelf entries become VideoItems through VideoItemParser
 * for videoRenderer and through parseGridVideo for gridVideoRenderer. Any exception thrown while
 * parsing produces an error response, even when part of the Trending object was already filled.
 */
package com.ixvonex.extractor.dex.browse.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.TrendingTab
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class TrendingParser : ResponseHandler() {

    /**
     * Each shelf gives items from its expanded list, or from its horizontal list when the expanded
     * one is empty; a section with neither is skipped. Only videoRenderer and gridVideoRenderer
     * entries are kept, and everything else is skipped. An empty shelf array leaves
     * trending.itemList untouched.
     */
    private fun parseShelves(trending: Trending, json: String) {
        // JSONArray throws on text that is not a JSON array; nothing here catches it, so
        // parseResponse turns it into its -120000 error.
        val shelves = JSONArray(json)
        if (shelves.length() > 0) {
            val itemList = mutableListOf<VideoItem>()
            repeat(shelves.length()) { index ->
                val shelvesItem = shelves[index]
                // The expanded list is tried first; the horizontal list is read only when that
                // path yields an empty string.
                var shelfJson =
                    JsonPathReader.getValue(
                        "itemSectionRenderer.contents.shelfRenderer.content.expandedShelfContentsRenderer.items",
                        shelvesItem
                    )
                if (TextUtils.isEmpty(shelfJson)) {
                    shelfJson =
                        JsonPathReader.getValue(
                            "itemSectionRenderer.contents.shelfRenderer.content.horizontalListRenderer.items",
                            shelvesItem
                        )
                }
                // a section with neither list holds no videos
                if (TextUtils.isEmpty(shelfJson)) return@repeat
                // A shelf value that is not a JSON array throws here and aborts the whole parse
                // rather than just this shelf.
                val videos = JSONArray(shelfJson)
                if (videos.length() > 0) {
                    repeat(videos.length()) { i ->
                        val videoJson = videos.getJSONObject(i)
                        if (videoJson.has("videoRenderer")) {
                            // A null result from parseVideoItem drops the entry, so its menu is
                            // never read.
                            val item = VideoItemParser.parseVideoItem(videoJson)
                            if (null != item) {
                                val menuJson = JsonPathReader.getValue(
                                    "videoRenderer.menu.menuRenderer.items",
                                    videoJson
                                )
                                // Menu items are read from the same entry and attached to the
                                // parsed item before it is added to the list.
                                VideoItemParser.parseMenu(item, menuJson)
                                itemList.add(item)
                            }
                        } else if (videoJson.has("gridVideoRenderer")) {
                            val item = parseGridVideo(videoJson)
                            if (null != item) {
                                itemList.add(item)
                            }
                        }
                    }
                }
            }
            // Replaces any earlier list, even with an empty one when no shelf held a kept entry
            // type.
            trending.itemList = itemList
        }
    }


    /**
     * Builds one TrendingTab for each entry not marked selected. Each field is read from the
     * channelListSubMenuAvatarRenderer shape first, and from the tabRenderer shape when that is
     * empty, so both arrays that parseResponse may pass in are handled. An empty array leaves
     * trending.tabList untouched.
     */
    private fun parseTabs(trending: Trending, json: String) {
        val tabs = JSONArray(json)
        if (tabs.length() > 0) {
            val tabList = mutableListOf<TrendingTab>()
            repeat(tabs.length()) {
                val tabItem = tabs[it]
                // false is passed to parseBoolean as the fallback, so a tab with no selected flag
                // is treated as unselected and kept.
                val selected =
                    NumberParser.parseBoolean(
                        JsonPathReader.getValue(
                            "tabRenderer.selected",
                            tabItem
                        ), false
                    )
                if (!selected) {
                    // Only the avatar shape supplies a thumbnail; there is no tabRenderer fallback
                    // for it.
                    val thumbnails =
                        JsonPathReader.getValue(
                            "channelListSubMenuAvatarRenderer.thumbnail.thumbnails.url",
                            tabItem
                        )
                    var title =
                        JsonPathReader.getValue(
                            "channelListSubMenuAvatarRenderer.title.simpleText",
                            tabItem
                        )
                    if (TextUtils.isEmpty(title)) {
                        title =
                            JsonPathReader.getValue(
                                "tabRenderer.title",
                                tabItem
                            )
                    }
                    var endPoint =
                        JsonPathReader.getValue(
                            "channelListSubMenuAvatarRenderer.navigationEndpoint.browseEndpoint",
                            tabItem
                        )
                    if (TextUtils.isEmpty(endPoint)) {
                        endPoint =
                            JsonPathReader.getValue(
                                "tabRenderer.endpoint.browseEndpoint",
                                tabItem
                            )
                    }
                    var tabUrl =
                        JsonPathReader.getValue(
                            "channelListSubMenuAvatarRenderer.navigationEndpoint.commandMetadata.webCommandMetadata.url",
                            tabItem
                        )
                    if (TextUtils.isEmpty(tabUrl)) {
                        tabUrl =
                            JsonPathReader.getValue(
                                "tabRenderer.endpoint.commandMetadata.webCommandMetadata.url",
                                tabItem
                            )
                    }
                    var clickTrackingParams =
                        JsonPathReader.getValue(
                            "channelListSubMenuAvatarRenderer.navigationEndpoint.clickTrackingParams",
                            tabItem
                        )
                    if (TextUtils.isEmpty(clickTrackingParams)) {
                        clickTrackingParams =
                            JsonPathReader.getValue(
                                "tabRenderer.endpoint.clickTrackingParams",
                                tabItem
                            )
                    }

                    val trendingTab = TrendingTab()
                    trendingTab.image =
                        if (thumbnails.startsWith("http")) thumbnails else "https:" + thumbnails
                    trendingTab.title = title
                    trendingTab.endPoint = endPoint
                    trendingTab.clickTrackingParams = clickTrackingParams
                    trendingTab.url =
                        if (tabUrl.startsWith("http")) tabUrl else "https://www.youtube.com" + tabUrl
                    tabList.add(trendingTab)
                }
            }
            trending.tabList = tabList
        }
    }

    /**
     * Builds a VideoItem from a gridVideoRenderer entry, or returns null when either the video id
     * or the overlay duration text is empty, so grid entries without a duration are dropped. The
     * watch URL is built from the id. Watch-later fields are filled only when the toggle overlay's
     * untoggled icon is WATCH_LATER or DELETE.
     */
    private fun parseGridVideo(gridVideo: JSONObject): VideoItem? {
        val videoId = JsonPathReader.getValue("gridVideoRenderer.videoId", gridVideo)
        val duration = JsonPathReader.getValue(
            "gridVideoRenderer.thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text.simpleText",
            gridVideo
        )
        if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(duration)) {
            val title =
                JsonPathReader.getValue("gridVideoRenderer.title.runs.text", gridVideo)
            val desc =
                JsonPathReader.getValue(
                    "gridVideoRenderer.title.accessibility.accessibilityData.label",
                    gridVideo
                )
            val publishedAt =
                JsonPathReader.getValue(
                    "gridVideoRenderer.publishedTimeText.simpleText",
                    gridVideo
                )
            val viewCount =
                JsonPathReader.getValue(
                    "gridVideoRenderer.shortViewCountText.simpleText",
                    gridVideo
                )
            val videoImage =
                JsonPathReader.getValue("gridVideoRenderer.thumbnail.thumbnails", gridVideo)
            // The thumbnail list goes through VideoItemParser, the same helper used for
            // videoRenderer entries.
            val image = VideoItemParser.parseThumbnail(videoImage)
            val channelImage =
                JsonPathReader.getValue(
                    "gridVideoRenderer.channelThumbnail.thumbnails.url",
                    gridVideo
                )
            val channelName =
                JsonPathReader.getValue(
                    "gridVideoRenderer.shortBylineText.runs.text",
                    gridVideo
                )
            val channelId =
                JsonPathReader.getValue(
                    "gridVideoRenderer.shortBylineText.runs.navigationEndpoint.browseEndpoint.browseId",
                    gridVideo
                )
            val channelUrl =
                JsonPathReader.getValue(
                    "gridVideoRenderer.shortBylineText.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url",
                    gridVideo
                )

            val item = VideoItem()
            item.id = videoId
            item.image = image
            item.url = "https://www.youtube.com/watch?v=${videoId}"
            item.desc = desc
            item.title = title
            item.publishedAt = publishedAt
            item.duration = duration
            item.viewCount = viewCount
            item.channelId = channelId
            item.channelName = channelName
            item.channelUrl = if (channelUrl.startsWith("http")) channelUrl else "https://www.youtube.com" + channelUrl
            item.channelImage = channelImage

            // 保存稍后观看参数
            val watchLaterJson =
                JsonPathReader.getValue(
                    "gridVideoRenderer.thumbnailOverlays.thumbnailOverlayToggleButtonRenderer",
                    gridVideo
                )
            if (!TextUtils.isEmpty(watchLaterJson)) {
                // JSONObject throws when the overlay text is not an object; the exception reaches
                // the catch in parseResponse.
                val watchLaterJsonObj = JSONObject(watchLaterJson)
                val iconType =
                    JsonPathReader.getValue("untoggledIcon", watchLaterJsonObj)
                // Both comparisons ignore case; any other icon leaves all four watch-later fields
                // at their defaults.
                if ("WATCH_LATER".equals(
                        iconType,
                        true
                    ) || "DELETE".equals(iconType, true)
                ) {
                    // Only DELETE sets the flag to true; WATCH_LATER sets it to false while still
                    // storing the endpoint data.
                    val isWatchLater = "DELETE".equals(iconType, true)
                    val watchLaterUrl =
                        JsonPathReader.getValue(
                            "untoggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl",
                            watchLaterJsonObj
                        )
                    val trackingParams =
                        JsonPathReader.getValue(
                            "untoggledServiceEndpoint.clickTrackingParams",
                            watchLaterJsonObj
                        )
                    val playlistEditEndpoint =
                        JsonPathReader.getValue(
                            "untoggledServiceEndpoint.playlistEditEndpoint",
                            watchLaterJsonObj
                        )
                    item.isWatchLater = isWatchLater
                    item.watchLaterUrl = watchLaterUrl
                    item.watchLaterTrackingParams = trackingParams
                    item.watchLaterEndPoint = playlistEditEndpoint
                }
            }
            return item
        }
        return null
    }

    /**
     * Delegates straight to ResponseBuilder.buildError with the given code, message and extra
     * text.
     */
    override suspend fun handleError(code: Int, message: String, extra: String): JsonObject {
        return ResponseBuilder.buildError(code, message, extra)
    }

    /**
     * Works only on the raw string jsonStr. Tabs are parsed before shelves, and both are optional,
     * so a response with neither still returns a response built from an empty Trending.
     */
    override suspend fun parseResponse(json: JsonObject, jsonStr: String): JsonObject {
        val trending = Trending()
        try {
            val contents = JSONObject(jsonStr)
            var channelListSubMenuContents = JsonPathReader.getValue(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.subMenu.channelListSubMenuRenderer.contents",
                contents
            )
            // When the sub-menu path is empty, the tabs array is used instead, and parseTabs reads
            // it through its tabRenderer fallbacks.
            if (TextUtils.isEmpty(channelListSubMenuContents)) {
                channelListSubMenuContents =
                    JsonPathReader.getValue("contents.twoColumnBrowseResultsRenderer.tabs", contents)
            }
            if (!TextUtils.isEmpty(channelListSubMenuContents)) {
                parseTabs(trending, channelListSubMenuContents)
            }

            val shelves = JsonPathReader.getValue(
                "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
                contents
            )
            if (!TextUtils.isEmpty(shelves)) {
                parseShelves(trending, shelves)
            }
        } catch (e: Exception) {
            // Any exception from either parser ends here. It returns code -120000, the message (or
            // the exception's class name when the message is null), and the whole raw response as
            // extra.
            return handleError(
                -120000,
                e.localizedMessage ?: e::class.java.simpleName,
                jsonStr
            )
        }
        return ResponseBuilder.buildResponse(trending.convertToJson())
    }

    /**
     * This feed has no paging: every call returns error -120100 with "no more".
     */
    override suspend fun parseNextPage(json: JsonObject, jsonStr: String): JsonObject {
        return handleError(-120100, "no more", "")
    }
}
