/*
 * VideoDetail holds the fields parsed for one video: metadata, playback and stats URLs, like,
 * dislike, watch-later and subscribe state, channel data, related items, playlist and analysis
 * info. It also converts that state to and from a Gson JsonObject. convertToJson writes the scalar
 * fields under mostly matching keys and builds an "actions" array of eight typed entries, each
 * holding a url, tracking params and endpoint. convertFromJson reverses this, sending each action
 * to the matching fields by its "type". It then restores the nested playlist through a private
 * helper and copies the detail's own values into the restored AnalyseInfo.
 */
package com.ixvonex.extractor.dex.ytb.parse.bean.video

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.IVideoDetail
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.getArray
import com.ixvonex.extractor.dex.core.util.getBoolean
import com.ixvonex.extractor.dex.core.util.getLong
import com.ixvonex.extractor.dex.core.util.getObject
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo

/**
 * Every field starts as an empty string, zero, false or an empty object, so an instance built by
 * convertFromJson keeps these defaults for anything it does not assign.
 */
class VideoDetail : IVideoDetail {

    override var id: String = ""
    override var url: String = ""
    override var originalUrl: String = ""
    override var image: String = ""
    override var title: String = ""
    override var duration: Long = 0


    override var shortViewCount: String = ""
    override var viewCount: Long = 0
    override var publishAt: String = ""
    override var des: String = ""

    /**
     * These playback and stats URLs are written and read under keys equal to their names;
     * playabilityStatus and reason are the exceptions and travel as "status" and "msg".
     */
    override var qoeUrl: String = ""
    override var videoStatsPlaybackUrl: String = ""
    override var videoStatsWatchtimeUrl: String = ""
    override var atrUrl: String = ""
    override var setAwesomeUrl: String = ""
    override var ptrackingUrl: String = ""
    override var playabilityStatus: String = ""
    override var reason: String = ""


    /**
     * Kept as a String with default "0" and stored as a JSON string, not a number.
     */
    override var startSeconds: String = "0"
    override var isLiked: Boolean = false
    override var likeCount: Long = 0
    override var likeUrl: String = ""
    override var likeParams: String = ""
    override var removeLikeUrl: String = ""
    override var removeLikeParams: String = ""
    /**
     * Shared by the LIKE and REMOVE_LIKE actions: convertToJson writes it into both, and
     * convertFromJson overwrites it with whichever of the two comes later in the array.
     */
    override var toggledLikeClickTrackingParams: String = ""
    override var isDisliked: Boolean = false
    override var dislikeCount: Long = 0
    override var dislikeUrl: String = ""
    override var dislikeParams: String = ""
    override var removeDislikeUrl: String = ""
    override var removeDislikeParams: String = ""
    /**
     * Shared by DISLIKE and REMOVE_DISLIKE in the same way as the like tracking params.
     */
    override var toggledDislikeClickTrackingParams: String = ""
    override var isWatchLater: Boolean = false
    /**
     * watchLaterUrl and watchLaterTrackingParams serve both the WATCH_LATER and DELETE actions;
     * only the endpoint differs between the two, taken from addToWatchLaterEndPoint or
     * removeFromWatchLaterEndPoint.
     */
    override var watchLaterUrl: String = ""
    override var watchLaterTrackingParams: String = ""
    override var addToWatchLaterEndPoint: String = ""
    override var removeFromWatchLaterEndPoint: String = ""


    override var channelId: String = ""
    override var channelUrl: String = ""
    override var channelIcon: String = ""
    override var channelName: String = ""
    override var uploadDate: String = ""
    override var subscriberCount: String = ""
    override var isSubscribed: Boolean = false
    override var subscribeUrl: String = ""
    /**
     * The subscribe and unsubscribe fields map to the SUBSCRIBE and UNSUBSCRIBE actions: the Url
     * field goes to "url", the Param field to "endpoint", and the ClickParams field to
     * "clickTrackingParams".
     */
    override var subscribeParam: String = ""
    override var subscribeClickParams: String = ""
    override var unsubscribeUrl: String = ""
    override var unsubscribeParam: String = ""
    override var unsubscribeClickParams: String = ""

    /**
     * convertToJson casts each element to VideoItem, so this list must hold only VideoItem
     * instances; a null list serializes as an empty array.
     */
    override var videoItemList: List<IBaseItem>? = ArrayList()

    override var commentsText: String? = ""

    override var isUpcoming: Boolean = false
    override var isLive: Boolean = false

    /**
     * Never null. convertFromJson assigns it with a non-null assertion, so JSON without a
     * "playlistInfo" object makes restoring throw.
     */
    override var playlistInfo = PlaylistInfo()

    /**
     * Neither manifest URL is written by convertToJson or read by convertFromJson, so a JSON round
     * trip leaves both empty.
     */
    var dashManifestUrl: String = ""
    var hlsManifestUrl: String = ""

    /**
     * Null is serialized through Gson's add as a JSON null under "analyseInfo". It also makes
     * "subReason" null in the output.
     */
    override var analyseInfo: AnalyseInfo? = null


    /**
     * The eight actions are always emitted in a fixed order, LIKE, REMOVE_LIKE, DISLIKE,
     * REMOVE_DISLIKE, WATCH_LATER, DELETE, SUBSCRIBE, UNSUBSCRIBE, even when their fields are
     * still empty strings.
     */
    fun convertToJson(): JsonObject {
        // Each action stores its params as a serialized JSON string
        val actions = JsonArray()
        // With likeUrl "u", toggledLikeClickTrackingParams "t" and likeParams "e", this entry
        // becomes
        // {"type":"LIKE","params":"{\"url\":\"u\",\"clickTrackingParams\":\"t\",\"endpoint\":\"e\"}"},
        // with params as a string rather than a nested object.
        JsonObject().also {
            it.addProperty("type", "LIKE")
            val params = JsonObject()
            params.addProperty("url", likeUrl)
            params.addProperty("clickTrackingParams", toggledLikeClickTrackingParams)
            params.addProperty("endpoint", likeParams)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "REMOVE_LIKE")
            val params = JsonObject()
            params.addProperty("url", removeLikeUrl)
            params.addProperty("clickTrackingParams", toggledLikeClickTrackingParams)
            params.addProperty("endpoint", removeLikeParams)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "DISLIKE")
            val params = JsonObject()
            params.addProperty("url", dislikeUrl)
            params.addProperty("clickTrackingParams", toggledDislikeClickTrackingParams)
            params.addProperty("endpoint", dislikeParams)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "REMOVE_DISLIKE")
            val params = JsonObject()
            params.addProperty("url", removeDislikeUrl)
            params.addProperty("clickTrackingParams", toggledDislikeClickTrackingParams)
            params.addProperty("endpoint", removeDislikeParams)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "WATCH_LATER")
            val params = JsonObject()
            params.addProperty("url", watchLaterUrl)
            params.addProperty("clickTrackingParams", watchLaterTrackingParams)
            params.addProperty("endpoint", addToWatchLaterEndPoint)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        // The type string for removing from watch later is "DELETE", and convertFromJson matches
        // on exactly that string, so both sides must change together.
        JsonObject().also {
            it.addProperty("type", "DELETE")
            val params = JsonObject()
            params.addProperty("url", watchLaterUrl)
            params.addProperty("clickTrackingParams", watchLaterTrackingParams)
            params.addProperty("endpoint", removeFromWatchLaterEndPoint)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "SUBSCRIBE")
            val params = JsonObject()
            params.addProperty("url", subscribeUrl)
            params.addProperty("clickTrackingParams", subscribeClickParams)
            params.addProperty("endpoint", subscribeParam)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        JsonObject().also {
            it.addProperty("type", "UNSUBSCRIBE")
            val params = JsonObject()
            params.addProperty("url", unsubscribeUrl)
            params.addProperty("clickTrackingParams", unsubscribeClickParams)
            params.addProperty("endpoint", unsubscribeParam)
            it.addProperty("params", params.toString())
            actions.add(it)
        }

        // Each item is serialized by VideoItem.convertToJson; convertFromJson reads them back from
        // the same "videoItemList" key with VideoItem.convertFromJson.
        val videoItemListJson = JsonArray()
        videoItemList?.forEach { baseItem ->
            videoItemListJson.add((baseItem as VideoItem).convertToJson())
        }

        // Key names here must match the ones convertFromJson reads. Most equal the field name, but
        // des, channelIcon, playabilityStatus and reason are stored as "desc", "channelImage",
        // "status" and "msg".
        val json = JsonObject()
        json.addProperty("id", id)
        json.addProperty("url", url)
        json.addProperty("originalUrl", originalUrl)
        json.addProperty("image", image)
        json.addProperty("title", title)
        json.addProperty("duration", duration)
        json.addProperty("shortViewCount", shortViewCount)
        json.addProperty("viewCount", viewCount)
        json.addProperty("publishAt", publishAt)
        // Stored as "desc", not "des".
        json.addProperty("desc", des)
        json.addProperty("qoeUrl", qoeUrl)
        json.addProperty("videoStatsPlaybackUrl", videoStatsPlaybackUrl)
        json.addProperty("videoStatsWatchtimeUrl", videoStatsWatchtimeUrl)
        json.addProperty("atrUrl", atrUrl)
        json.addProperty("setAwesomeUrl", setAwesomeUrl)
        json.addProperty("ptrackingUrl", ptrackingUrl)
        json.addProperty("startSeconds", startSeconds)
        json.addProperty("isLiked", isLiked)
        json.addProperty("likeCount", likeCount)
        json.addProperty("isDisliked", isDisliked)
        json.addProperty("dislikeCount", dislikeCount)
        json.addProperty("isWatchLater", isWatchLater)
        json.addProperty("channelId", channelId)
        json.addProperty("channelUrl", channelUrl)
        // Stored as "channelImage", not "channelIcon".
        json.addProperty("channelImage", channelIcon)
        json.addProperty("channelName", channelName)
        json.addProperty("uploadDate", uploadDate)
        json.addProperty("subscriberCount", subscriberCount)
        json.addProperty("isSubscribed", isSubscribed)
        // When analyseInfo is null, Gson records a JSON null here, and convertFromJson then gets
        // back whatever AnalyseInfo.fromJson yields for that value.
        json.add("analyseInfo", analyseInfo?.toJson())
        json.add("videoItemList", videoItemListJson)
        json.addProperty("commentsText", commentsText)
        json.addProperty("isUpcoming", isUpcoming)
        json.addProperty("isLive", isLive)
        // Nested output of PlaylistInfo.convertToJson. On the way back only the keys read by
        // playlistInfoConvertFromJson are restored, so any others it writes are dropped.
        json.add("playlistInfo", playlistInfo.convertToJson())
        json.add("actions", actions)
        json.addProperty("status", playabilityStatus)
        json.addProperty("msg", reason)
        // Comes from analyseInfo rather than from a field of this class. convertFromJson writes it
        // back into the restored analyseInfo only, never into a VideoDetail field.
        json.addProperty("subReason", analyseInfo?.subReason)
        return json
    }

    companion object {

        /**
         * Returns null for a null object. Of the actions, only LIKE and REMOVE_LIKE are read, and
         * any other type is skipped without error.
         */
        private fun playlistInfoConvertFromJson(json: JsonObject?): PlaylistInfo? {
            if (null == json) {
                return null
            } else {
                val playlistInfo = PlaylistInfo()
                // Elements that are not JSON objects are dropped before the loop, so stray
                // primitives or nulls in "actions" are ignored.
                val actionList = json.getArray("actions")
                if (null != actionList) {
                    val jsonList: List<JsonObject> =
                        actionList.filterIsInstance(JsonObject::class.java)
                    for (actionJson in jsonList) {
                        // The params string written by convertToJson is turned back into an object
                        // here so its url, endpoint and clickTrackingParams can be read by key.
                        val paramsJson = EndpointParser.parseParams(actionJson.getString("params"))
                        when (actionJson.getString("type")) {
                            "LIKE" -> {
                                playlistInfo.likeUrl = paramsJson.getString("url")
                                playlistInfo.likeEndpoint =
                                    paramsJson.getString("endpoint")
                                playlistInfo.likeTrackingParams =
                                    paramsJson.getString("clickTrackingParams")
                            }
                            "REMOVE_LIKE" -> {
                                playlistInfo.removeLikeUrl = paramsJson.getString("url")
                                playlistInfo.removeLikeEndpoint =
                                    paramsJson.getString("endpoint")
                                playlistInfo.removeLikeTrackingParams =
                                    paramsJson.getString("clickTrackingParams")

                            }
                        }
                    }
                }
                // A missing "videoList" gives an empty mutable list. asJsonObject throws for any
                // element that is not an object, and mapNotNull drops items for which
                // VideoItem.convertFromJson returns null.
                val videoList = json.getArray("videoList")?.mapNotNull {
                    val videoItem = VideoItem.convertFromJson(it.asJsonObject)
                    videoItem
                }?.toMutableList() ?: mutableListOf()

                playlistInfo.id = json.getString("id")
                playlistInfo.url = json.getString("url")
                playlistInfo.image = json.getString("image")
                playlistInfo.title = json.getString("title")
                playlistInfo.desc = json.getString("desc")
                playlistInfo.videoCount = json.getString("videoCount")
                playlistInfo.privacySelected = json.getString("privacySelected")
                // The flag is read from the "isLiked" key into the field isLike.
                playlistInfo.isLike = json.getBoolean("isLiked")
                playlistInfo.reason = json.getString("reason")

                playlistInfo.videoList = videoList
                return playlistInfo
            }
        }

        /**
         * Returns null for a null object. Otherwise the actions array fills the endpoint fields,
         * then top-level keys fill the scalar fields, and last the nested playlist and analysis
         * objects are restored.
         */
        fun convertFromJson(json: JsonObject?): VideoDetail? {
            return if (null == json) {
                null
            } else {
                val videoDetail = VideoDetail()
                val actionList = json.getArray("actions")
                if (null != actionList) {
                    val jsonList: List<JsonObject> =
                        actionList.filterIsInstance(JsonObject::class.java)
                    // Shared fields follow the last matching action. For example, with LIKE
                    // tracking "a" followed by REMOVE_LIKE tracking "b",
                    // toggledLikeClickTrackingParams ends as "b". Output from convertToJson writes
                    // the same value to both, so a round trip keeps it.
                    for (actionJson in jsonList) {
                        // url, clickTrackingParams and endpoint are read once for every action,
                        // even for types the when below does not match; such actions change
                        // nothing.
                        val params = EndpointParser.parseParams(actionJson.getString("params"))
                        val url = params.getString("url")
                        val clickTrackingParams =
                            params.getString("clickTrackingParams")
                        val endPoint = params.getString("endpoint")
                        when (actionJson.getString("type")) {
                            "REMOVE_LIKE" -> {
                                videoDetail.removeLikeUrl = url
                                videoDetail.removeLikeParams = endPoint
                                videoDetail.toggledLikeClickTrackingParams = clickTrackingParams
                            }
                            "LIKE" -> {
                                videoDetail.likeUrl = url
                                videoDetail.likeParams = endPoint
                                videoDetail.toggledLikeClickTrackingParams = clickTrackingParams
                            }
                            "DISLIKE" -> {
                                videoDetail.dislikeUrl = url
                                videoDetail.dislikeParams = endPoint
                                videoDetail.toggledDislikeClickTrackingParams = clickTrackingParams
                            }
                            "REMOVE_DISLIKE" -> {
                                videoDetail.removeDislikeUrl = url
                                videoDetail.removeDislikeParams = endPoint
                                videoDetail.toggledDislikeClickTrackingParams = clickTrackingParams
                            }
                            "WATCH_LATER" -> {
                                videoDetail.watchLaterUrl = url
                                videoDetail.watchLaterTrackingParams = clickTrackingParams
                                videoDetail.addToWatchLaterEndPoint = endPoint
                            }
                            "DELETE" -> {
                                videoDetail.watchLaterUrl = url
                                videoDetail.watchLaterTrackingParams = clickTrackingParams
                                videoDetail.removeFromWatchLaterEndPoint = endPoint
                            }
                            "SUBSCRIBE" -> {
                                videoDetail.subscribeUrl = url
                                videoDetail.subscribeParam = endPoint
                                videoDetail.subscribeClickParams = clickTrackingParams
                            }
                            "UNSUBSCRIBE" -> {
                                videoDetail.unsubscribeUrl = url
                                videoDetail.unsubscribeParam = endPoint
                                videoDetail.unsubscribeClickParams = clickTrackingParams
                            }
                        }
                    }

                }
                videoDetail.id = json.getString("id")
                videoDetail.url = json.getString("url")
                videoDetail.originalUrl = json.getString("originalUrl")
                videoDetail.image = json.getString("image")
                videoDetail.title = json.getString("title")
                videoDetail.duration = json.getLong("duration")
                videoDetail.shortViewCount = json.getString("shortViewCount")
                videoDetail.viewCount = json.getLong("viewCount")
                videoDetail.publishAt = json.getString("publishAt")
                videoDetail.des = json.getString("desc")
                videoDetail.qoeUrl = json.getString("qoeUrl")
                videoDetail.videoStatsPlaybackUrl = json.getString("videoStatsPlaybackUrl")
                videoDetail.videoStatsWatchtimeUrl = json.getString("videoStatsWatchtimeUrl")
                videoDetail.atrUrl = json.getString("atrUrl")
                videoDetail.setAwesomeUrl = json.getString("setAwesomeUrl")
                videoDetail.ptrackingUrl = json.getString("ptrackingUrl")
                // Reads the keys convertToJson wrote for playabilityStatus and reason.
                videoDetail.playabilityStatus = json.getString("status")
                videoDetail.reason = json.getString("msg")
                videoDetail.startSeconds = json.getString("startSeconds")
                videoDetail.isLiked = json.getBoolean("isLiked")
                videoDetail.likeCount = json.getLong("likeCount")
                videoDetail.isDisliked = json.getBoolean("isDisliked")
                videoDetail.dislikeCount = json.getLong("dislikeCount")
                videoDetail.isWatchLater = json.getBoolean("isWatchLater")
                videoDetail.channelId = json.getString("channelId")
                videoDetail.channelUrl = json.getString("channelUrl")
                videoDetail.channelIcon = json.getString("channelImage")
                videoDetail.channelName = json.getString("channelName")
                videoDetail.uploadDate = json.getString("uploadDate")
                videoDetail.subscriberCount = json.getString("subscriberCount")
                videoDetail.isSubscribed = json.getBoolean("isSubscribed")
                // A missing "videoItemList" gives an empty list, not null, and elements for which
                // VideoItem.convertFromJson returns null are left out.
                videoDetail.videoItemList = json.getArray("videoItemList")?.mapNotNull {
                    VideoItem.convertFromJson(it.asJsonObject)
                } ?: listOf()
                videoDetail.commentsText = json.getString("commentsText")
                videoDetail.isUpcoming = json.getBoolean("isUpcoming")
                videoDetail.isLive = json.getBoolean("isLive")
                // The non-null assertion makes a missing or null "playlistInfo" object throw,
                // since the helper returns null for it.
                videoDetail.playlistInfo = playlistInfoConvertFromJson(json.getObject("playlistInfo"))!!
                // After fromJson, the identity fields of the restored AnalyseInfo are overwritten
                // with this detail's values so the two agree. viewCount takes the display string
                // shortViewCount, not the numeric viewCount.
                videoDetail.analyseInfo = AnalyseInfo.fromJson(json.getObject("analyseInfo"))
                videoDetail.analyseInfo?.id = videoDetail.id
                videoDetail.analyseInfo?.url = videoDetail.url
                videoDetail.analyseInfo?.image = videoDetail.image
                videoDetail.analyseInfo?.title = videoDetail.title
                videoDetail.analyseInfo?.viewCount = videoDetail.shortViewCount
                videoDetail.analyseInfo?.publishAt = videoDetail.publishAt
                videoDetail.analyseInfo?.isLive = videoDetail.isLive
                // status, msg and subReason are read straight from the top-level keys, so values
                // stored inside the nested "analyseInfo" object are replaced.
                videoDetail.analyseInfo?.status = json.getString("status")
                videoDetail.analyseInfo?.msg = json.getString("msg")
                videoDetail.analyseInfo?.subReason = json.getString("subReason")
                return videoDetail
            }
        }
    }
}
