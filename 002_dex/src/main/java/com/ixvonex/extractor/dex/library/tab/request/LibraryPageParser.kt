/*
 * Turns a raw library page response into one Library result. parseResponse first normalizes the
 * root object, then reads the section list and hands each section's grid items to a helper chosen
 * by the section's shelf icon type: history, watch later, playlists or likes. Each helper walks a
 * grid items array and drops entries its item parser returns null for. The collected lists and the
 * two count strings are copied into a Library and built into a response through ResponseBuilder,
 * while every failure path goes through handleError.
 */
package com.ixvonex.extractor.dex.library.tab.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.Library
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class LibraryPageParser : ResponseHandler() {

    override suspend fun parseResponse(param: JsonObject, response: String): JsonObject? {

        val rawData = JSONObject(response)
        VideoItemParser.normalizeRoot(rawData)

        // normalizeRoot runs before this read, so every path lookup below sees the root as that
        // call leaves it.
        val allData = JsonPathReader.readPath(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
            rawData
        )

        // TextUtils.isEmpty is true for both null and "", so a missing path and an empty value
        // both end here, with the whole raw JSON attached as detail.
        if (TextUtils.isEmpty(allData)) {
            return handleError(-220000, "contents is empty", rawData.toString())
        }

        // JSONArray throws JSONException if the text read is not a JSON array, while an empty "[]"
        // falls to the check below instead.
        val contentArray = JSONArray(allData)
        if (contentArray.length() <= 0) {
            return handleError(-220000, "contentArray is empty", rawData.toString())
        }

        val historyList = mutableListOf<HistoryVideoItem>()
        val watchLaterList = mutableListOf<VideoItem>()
        val playlists = mutableListOf<PlaylistItem>()
        val likeList = mutableListOf<VideoItem>()
        // Both counts stay "" when the page has no matching section, and when set they hold the
        // raw annotation text unparsed.
        var watchLaterTotalCount = ""
        var likeTotalCount = ""

        // Sections are handled in page order; if two share an icon type their items are appended
        // together but the count keeps the later text, e.g. LIKE "12" then LIKE "30" leaves
        // likeTotalCount as "30".
        for (i in 0 until contentArray.length()) {
            val rawItem = contentArray.getJSONObject(i)
            val iconType = JsonPathReader.readPath(
                "itemSectionRenderer.contents.shelfRenderer.icon.iconType", rawItem
            )
            val items = JsonPathReader.readPath(
                "itemSectionRenderer.contents.shelfRenderer.content.gridRenderer.items",
                rawItem
            )
            val totalCount = JsonPathReader.readPath(
                "itemSectionRenderer.contents.shelfRenderer.titleAnnotation.simpleText",
                rawItem
            )

            // A section with no icon type, or one not listed below, adds nothing to the result.
            if (iconType != null) {
                when (iconType) {
                    "WATCH_HISTORY" -> {
                        //历史记录
                        historyList.addAll(parseHistory(items))
                    }
                    "WATCH_LATER" -> {
                        // watch later videos -> watchLaterTotalCount
                        watchLaterTotalCount = totalCount
                        watchLaterList.addAll(parseVideos(items))
                    }
                    "PLAYLISTS" -> {
                        //播放列表
                        playlists.addAll(parsePlaylists(items))

                    }
                    "LIKE" -> {
                        //like videos -> likeTotalCount
                        likeTotalCount = totalCount
                        likeList.addAll(parseVideos(items))
                    }
                }
            }
        }

        // Lists that no section filled are still set, as empty lists, so the built Library never
        // gets null for them from this method.
        val builder = Library()
        builder.watchLaterTotalCount = watchLaterTotalCount
        builder.likeTotalCount = likeTotalCount
        builder.historyList = historyList
        builder.watchLaterList = watchLaterList
        builder.playlistList = playlists
        builder.likeList = likeList

        return ResponseBuilder.buildResponse(builder.convertToJson())


    }

    override suspend fun handleError(code: Int, message: String, detailInfo: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, detailInfo)
    }

    /**
     * The library is served as a single page, so any request for a next page gets the -220100 "no
     * more" error with empty detail.
     */
    override suspend fun parseNextPage(param: JsonObject, response: String): JsonObject? {
        return handleError(-220100, "no more", "")
    }

    /**
     * 解析播放列表(watch later, like)
     */
    private fun parseVideos(items: String?): List<VideoItem> {
        // Null, empty text or an empty array all yield an empty list, so a section with no items
        // contributes nothing.
        if (TextUtils.isEmpty(items)) {
            return emptyList()
        }
        val itemArray = JSONArray(items)
        if (itemArray.length() <= 0) {
            return emptyList()
        }
        val list = mutableListOf<VideoItem>()
        for (i in 0 until itemArray.length()) {
            val item = itemArray.getJSONObject(i)
            val video = VideoItemParser.parseGridVideo(item)
            if (video != null) {
                // The menu items are read from the raw grid item, since they are not part of what
                // parseGridVideo returns, and then attached to the parsed video.
                VideoItemParser.applyMenuItems(
                    video,
                    JsonPathReader.readPath("gridVideoRenderer.menu.menuRenderer.items", item)
                )
                list.add(video)
            }
        }
        return list
    }

    /**
     * 解析历史记录
     */
    private fun parseHistory(items: String?): List<HistoryVideoItem> {
        if (TextUtils.isEmpty(items)) {
            return emptyList()
        }
        val itemArray = JSONArray(items)
        if (itemArray.length() <= 0) {
            return emptyList()
        }
        val list = mutableListOf<HistoryVideoItem>()
        for (i in 0 until itemArray.length()) {
            val item = itemArray.getJSONObject(i)
            val video = VideoItemParser.parseGridVideo(item)
            if (video != null) {
                // Entries without recorded progress get a floor value: 0 or any negative becomes
                // 10, while 35 stays 35.
                if (video.percentWatched <= 0) {
                    video.percentWatched = 10
                }
                VideoItemParser.applyMenuItems(
                    video,
                    JsonPathReader.readPath("gridVideoRenderer.menu.menuRenderer.items", item)
                )
                list.add(HistoryVideoItem(video))
            }
        }
        return list

    }

    /**
     * 解析播放列表
     */
    private fun parsePlaylists(items: String?): List<PlaylistItem> {
        if (TextUtils.isEmpty(items)) {
            return emptyList()
        }
        val itemArray = JSONArray(items)
        if (itemArray.length() <= 0) {
            return emptyList()
        }
        val list = mutableListOf<PlaylistItem>()
        for (i in 0 until itemArray.length()) {
            val item = itemArray.getJSONObject(i)
            // Conversion is delegated to VideoItemParser.toPlaylistItem; items it cannot convert
            // come back null and are skipped.
            val playlist = parsePlaylistItem(item)
            if (playlist != null) {
                list.add(playlist)
            }
        }

        return list
    }

    /**
     * 解析一个播放列表项
     */
    private fun parsePlaylistItem(playlist: JSONObject): PlaylistItem? {
        return VideoItemParser.toPlaylistItem(playlist)
    }


}
