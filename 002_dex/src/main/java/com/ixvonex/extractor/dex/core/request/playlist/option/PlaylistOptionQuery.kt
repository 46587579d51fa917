/*
 * Fetches the add-to-playlist menu for one video and turns each playlist in it into a
 * PlaylistOptionItem. PlaylistOptionRequest posts the video id to get_add_to_playlist.
 * PlaylistOptionParser reads contents.addToPlaylistRenderer.playlists and returns the items as a
 * JSON array through ResponseBuilder.success. The list has one page only, so a request for a next
 * page always ends in error -380100.
 */
package com.ixvonex.extractor.dex.core.request.playlist.option

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistOptionItem
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
import org.json.JSONObject

/** Asks which of the user's playlists hold a video. */
class PlaylistOptionQuery : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = PlaylistOptionRequest()

    override fun getParser(): RequestBody = PlaylistOptionParser()
}

class PlaylistOptionRequest : RetryableRequest() {
    override suspend fun prepare(requestParam: JsonObject) {
        // videoIds holds a one-item list with the requested video.
        rootMap["videoIds"] = listOf(JsonUtils.getString(requestParam, "videoId"))
        // Asks for the list without the watch-later playlist.
        rootMap["excludeWatchLater"] = true
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/playlist/get_add_to_playlist?key=$requestKey", HotFixRequestMethod.POST)
}

/** Each playlist of the add-to-playlist menu as a PlaylistOptionItem (its JSON). */
class PlaylistOptionParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val playlists = JsonPathReader.getArray("contents.addToPlaylistRenderer.playlists", JSONObject(response))
            ?: return handleError(-380000, "no playlists", response)
        val content = JsonArray()
        for (i in 0 until playlists.length()) {
            // Entries without playlistAddToOptionRenderer are skipped, so the array can be shorter
            // than playlists.
            val option = JsonPathReader.getObject("playlistAddToOptionRenderer", playlists.opt(i)) ?: continue
            content.add(PlaylistOptionItem().apply {
                id = option.optString("playlistId")
                title = JsonPathReader.getValue("title.simpleText", option)
                // Any privacy value other than PRIVATE gives false.
                isPrivacy = option.optString("privacy") == "PRIVATE"
                // Only "ALL" counts as containing the video; any other value, or none, gives
                // false.
                isContains = option.optString("containsSelectedVideos") == "ALL"
                fill(addServiceEndpoint, option.optJSONObject("addToPlaylistServiceEndpoint"))
                fill(removeServiceEndpoint, option.optJSONObject("removeFromPlaylistServiceEndpoint"))
            }.convertToJson())
        }
        return ResponseBuilder.success(content)
    }

    private fun fill(target: PlaylistOptionItem.ServiceEndpoint, endpoint: JSONObject?) {
        // A missing endpoint leaves the target fields as the item set them.
        endpoint ?: return
        target.url = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
        target.trackingParams = endpoint.optString("clickTrackingParams")
        // The edit endpoint is kept as a JSON string, and it is empty when the endpoint has none.
        target.endpoint = endpoint.optJSONObject("playlistEditEndpoint")?.toString() ?: ""
    }

    /**
     * The menu has no further pages, so a next page request always gets an error.
     */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-380100, "no more", "")

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
