/*
 * Converts playlist data between Gson JSON and mutable fields, for the IPlaylistInfo contract.
 * convertFromJson reads playlist fields, a video list and a LIKE/REMOVE_LIKE action pair from a
 * "content" sub-object. Each action's "params" string is parsed with EndpointParser. convertToJson
 * writes a subset of the fields back, at top level rather than under "content", with both actions
 * re-encoded as JSON strings.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.playlist

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IPlaylistInfo
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem

class PlaylistInfo : IPlaylistInfo {

    companion object {


        /**
         * Returns null when data is null or has no "content" object; otherwise every field is
         * filled from that inner object, not from data itself.
         */
        fun convertFromJson(data: JsonObject?): PlaylistInfo? {
            val content = data?.let {
                JsonUtils.getObject(
                    it,
                    "content"
                )
            }

            if (content != null) {
                val data = PlaylistInfo()
                // filterIsInstance drops non-object action entries, and types other than LIKE and
                // REMOVE_LIKE are ignored. Assignments run in array order, so a repeated type
                // overwrites the earlier one, and a missing type leaves its three fields at their
                // declared "" defaults.
                JsonUtils.getArray(content, "actions")?.filterIsInstance<JsonObject>()
                    ?.forEach { action ->
                        val endpoint = EndpointParser.parse(
                            JsonUtils.getString(
                                action.asJsonObject,
                                "params"
                            )
                        )
                        when (JsonUtils.getString(action.asJsonObject, "type")) {
                            "LIKE" -> {
                                //parse url, endpoint, tracking
                                data.likeUrl = JsonUtils.getString(endpoint, "url")
                                data.likeEndpoint = JsonUtils.getString(endpoint, "endpoint")
                                data.likeTrackingParams =
                                    JsonUtils.getString(endpoint, "clickTrackingParams")
                            }
                            "REMOVE_LIKE" -> {
                                //parse url, endpoint, tracking
                                data.removeLikeUrl = JsonUtils.getString(endpoint, "url")
                                data.removeLikeEndpoint = JsonUtils.getString(endpoint, "endpoint")
                                data.removeLikeTrackingParams =
                                    JsonUtils.getString(endpoint, "clickTrackingParams")
                            }
                        }
                    }

                // A missing "videoList" array gives an empty list; entries for which
                // VideoItem.convertFromJson returns null are dropped, so the list can be shorter
                // than the array.
                val videoList =
                    JsonUtils.getArray(content, "videoList")?.mapNotNull { VideoItem.convertFromJson(it.asJsonObject) }
                        ?.toMutableList() ?: mutableListOf()

                data.id = JsonUtils.getString(content, "id")
                data.url = JsonUtils.getString(content, "url")
                data.image = JsonUtils.getString(content, "image")
                data.title = JsonUtils.getString(content, "title")
                data.desc = JsonUtils.getString(content, "desc")
                data.videoCount = JsonUtils.getString(content, "videoCount")
                data.privacySelected = JsonUtils.getString(content, "privacySelected")
                // The property isLike is read from the key "isLiked", and convertToJson writes it
                // back under that same key.
                data.isLike = JsonUtils.getBoolean(content, "isLiked")
                data.reason = JsonUtils.getString(content, "reason")
                data.videoList = videoList

                return data
            }
            return null
        }
    }


    var id: String = ""
    override var url: String = ""
    var image: String = ""
    var title: String = ""
    var desc: String = ""
    /**
     * contentType, the channel fields, browserId, viewCount, lastUpdateTime and hasMoreVideo are
     * neither set by convertFromJson nor written by convertToJson, so they keep their defaults
     * across a JSON round trip.
     */
    var contentType: String = "playlistInfo"
    var channelId: String = ""
    var channelUrl: String = ""
    var channelImage: String = ""
    var channelName: String = ""
    var browserId: String = ""
    var videoCount: String = ""
    var privacySelected: String = ""
    override var isLike: Boolean = false
    override var likeUrl: String = ""
    override var likeEndpoint: String = ""
    override var likeTrackingParams: String = ""
    override var removeLikeUrl: String = ""
    override var removeLikeEndpoint: String = ""
    override var removeLikeTrackingParams: String = ""
    var viewCount: String = ""
    var reason: String = ""
    var lastUpdateTime: String = ""
    var hasMoreVideo: Boolean = false
    var videoList: MutableList<VideoItem> = mutableListOf()

    /**
     * The result holds the fields at top level with no "content" wrapper; to be read back by
     * convertFromJson it must first be placed under a "content" key.
     */
    @Suppress("DuplicatedCode")
    fun convertToJson(): JsonObject {

        // Both actions are always emitted, even when their fields are blank. Each "params" value
        // is a JSON object turned into a string by toString(), which is the form convertFromJson
        // hands to EndpointParser.parse.
        val actions = JsonArray().apply {
            add(JsonObject().apply {
                addProperty("type", "LIKE")
                addProperty("params", JsonObject().apply {
                    addProperty("url", likeUrl)
                    addProperty("endpoint", likeEndpoint)
                    addProperty("clickTrackingParams", likeTrackingParams)
                }.toString())
            })

            add(JsonObject().apply {
                addProperty("type", "REMOVE_LIKE")
                addProperty("params", JsonObject().apply {
                    addProperty("url", removeLikeUrl)
                    addProperty("endpoint", removeLikeEndpoint)
                    addProperty("clickTrackingParams", removeLikeTrackingParams)
                }.toString())
            })
        }

        return JsonObject().apply {
            addProperty("id", this@PlaylistInfo.id)
            addProperty("url", this@PlaylistInfo.url)
            addProperty("image", this@PlaylistInfo.image)
            addProperty("title", this@PlaylistInfo.title)
            addProperty("desc", this@PlaylistInfo.desc)
            addProperty("videoCount", this@PlaylistInfo.videoCount)
            addProperty("privacySelected", this@PlaylistInfo.privacySelected)
            addProperty("isLiked", this@PlaylistInfo.isLike)
            addProperty("reason", this@PlaylistInfo.reason)

            // Each video is written through its own convertToJson, in list order.
            add("videoList", JsonArray().also { array ->
                videoList.forEach {
                    array.add(it.convertToJson())
                }
            })

            add("actions", actions)
        }
    }
}
