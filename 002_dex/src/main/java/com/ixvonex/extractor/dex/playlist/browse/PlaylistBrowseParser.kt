/*
 * Reads the first page of a playlist into a PlaylistInfo by filling the header fields from
 * playlistHeaderRenderer and the videos from the selected tab. A next page instead gives an empty
 * PlaylistInfo plus the videos found under onResponseReceivedActions. Both paths go through build,
 * which walks the node with VideoItemParser.collectItems, keeps only entries that convert back to
 * VideoItem, and encodes any continuation into params.nextPage. A first page without a header is
 * error -270000; a next page without items still succeeds, with an empty list.
 */
package com.ixvonex.extractor.dex.playlist.browse

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reads a playlist's browse page: its header (title, counts, owner, the like button) and its
 * videos. A next page carries only the videos it appends.
 */
class PlaylistBrowseParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val root = JSONObject(response)
        val header = JsonPathReader.getObject("header.playlistHeaderRenderer", root)
            ?: return handleError(-270000, "no playlist header", response)
        val info = PlaylistInfo().apply {
            id = header.optString("playlistId")
            url = "https://www.youtube.com/playlist?list=$id"
            // The runs text is preferred, and simpleText is the fallback.
            title = VideoItemParser.parseRunsText(JsonPathReader.getArray("title.runs", header))
                .ifEmpty { JsonPathReader.getValue("title.simpleText", header) }
            desc = JsonPathReader.getValue("descriptionText.simpleText", header)
            image = VideoItemParser.parseThumbnailUrl(
                JsonPathReader.getArray("playlistHeaderBanner.heroPlaylistThumbnailRenderer.thumbnail.thumbnails", header)
            )
            // The video count is kept as display text, not as a number.
            videoCount = VideoItemParser.parseRunsText(JsonPathReader.getArray("numVideosText.runs", header))
            privacySelected = header.optString("privacy")
            // The save toggle is read as the playlist's like button. Its isToggled flag gives the
            // current state, and a missing button means false.
            val like = JsonPathReader.getObject("saveButton.toggleButtonRenderer", header)
            isLike = like?.optBoolean("isToggled") ?: false
            // defaultServiceEndpoint is the request that likes the playlist, and
            // toggledServiceEndpoint is the one that undoes it. Each likeEndpoint is kept as its
            // JSON text, or "" when it is absent.
            like?.optJSONObject("defaultServiceEndpoint")?.let {
                likeUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", it)
                likeEndpoint = it.optJSONObject("likeEndpoint")?.toString() ?: ""
                likeTrackingParams = it.optString("clickTrackingParams")
            }
            like?.optJSONObject("toggledServiceEndpoint")?.let {
                removeLikeUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", it)
                removeLikeEndpoint = it.optJSONObject("likeEndpoint")?.toString() ?: ""
                removeLikeTrackingParams = it.optString("clickTrackingParams")
            }
        }
        // Only the selected tab (or the first tab when none is marked) is scanned, so items
        // elsewhere on the page are not collected.
        return build(requestParam, info, VideoItemParser.selectedTab(root))
    }

    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        build(requestParam, PlaylistInfo(), JSONObject(response).opt("onResponseReceivedActions"))

    private fun build(requestParam: JsonObject, info: PlaylistInfo, videos: Any?): JsonObject {
        val nextPage = JsonObject()
        info.videoList = VideoItemParser.collectItems(videos, getServiceName(requestParam), nextPage)
            .filterIsInstance<JsonObject>().mapNotNull { VideoItem.convertFromJson(it) }.toMutableList()
        return ResponseBuilder.build(JsonObject().apply {
            add("content", info.convertToJson())
            // nextPage stays empty unless collectItems met a continuation with both a token and
            // tracking params.
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.encodeParams(nextPage)) })
        })
    }

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
