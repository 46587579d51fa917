/*
 * Turns a video watch response into a success JSON holding a serialized VideoDetail plus follow-up
 * request params. parseResponse accepts either an HTML page, from which it cuts out the embedded
 * player JSON, the initial-data JSON and an XSRF token, or a JSON array whose entries carry
 * playerResponse and response objects. The player JSON goes through parseVideoDetail and then
 * applyAnalyseInfo. The page data goes through parseRecommendList, parseVideoContents and
 * parsePlaylistInfo, which all fill the same VideoDetail. Continuation tokens and the XSRF token
 * are written into the shared TagCache singleton (imported as YoutubeParamsMap), mostly keyed by a
 * prefix plus the page url, and are also copied into the returned params. parseVideoDetail must
 * run first because the later steps read the id and isLive values it sets.
 */
package com.ixvonex.extractor.dex.form.request

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.adult.PlayerResponseLoader
import com.ixvonex.extractor.dex.core.analysis.model.AnalyseInfo
import com.ixvonex.extractor.dex.request.log.LogUploader
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.ExceptionMessages
import com.ixvonex.extractor.dex.core.util.JsonPathReader as HotFixStringUtils
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.core.util.StringHelper
import com.ixvonex.extractor.dex.engine.util.UnicodeUtil
import com.ixvonex.extractor.dex.core.utils.VideoIdParser
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoDetail
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * Response handler for one watch page; it keeps no fields of its own, so all state between calls
 * lives in the TagCache singleton.
 */
class VideoDetailParser : ResponseHandler() {
    /**
     * Returns ResponseBuilder's success object with "content" (the detail JSON) and "params"
     * (nextPage and commentList strings), or the -110000 error when the player or page data cannot
     * be found.
     */
    override suspend fun parseResponse(params: JsonObject, response: String): JsonObject? {
        var data: JSONObject? = null
        var playerObject: JSONObject? = null
        var xsrfToken = ""
        // A body starting with "[" is the JSON array form; anything else is treated as an HTML
        // page with the data embedded in script variables.
        if (!response.startsWith("[")) {
            // Each marker is the script assignment text, and extractJson cuts out the JSON value
            // that follows it.
            val playResponse = HotFixStringUtils.extractJson(response, "var ytInitialPlayerResponse = ")
            val playData = HotFixStringUtils.extractJson(response, "var ytInitialData = ")
            // The token is the text between the quoted XSRF_TOKEN key and the next quote mark.
            xsrfToken = HotFixStringUtils.substringBetween(response, "\"XSRF_TOKEN\":\"", "\"")

            // Both embedded objects are required; when either is missing, the error message is the
            // truncated response, then ">>", then the request url from params.
            if (JsonUtils.isJsonNullOrEmpty(playResponse) || JsonUtils.isJsonNullOrEmpty(playData)) {
                val error =
                    StringHelper.truncate(response, 15) + ">>" + JsonUtils.getString(params, "url");
                return handleError(-110000, error, response)
            }
            // The extracted values are Gson trees, so they are printed and re-parsed into org.json
            // objects, which the rest of the class reads.
            playerObject = JSONObject(playResponse.toString())
            data = JSONObject(playData.toString())
        } else {
            // JSONArray throws JSONException on a body that starts with "[" but is not a valid
            // array, and this method does not catch it.
            val array = JSONArray(response)
            if (JsonUtils.isArrayEmpty(array)) {
                return handleError(-110000, "response is empty", response)
            }
            // Strips the "&pbj=1&has_verified=1" suffix and writes the result back into params, so
            // every later read of "url" and every cache key uses the plain page url; for example
            // "…watch?v=X&pbj=1&has_verified=1" becomes "…watch?v=X".
            val nextPage = JsonUtils.getString(params, "url").replace("&pbj=1&has_verified=1", "")
            params.addProperty("url", nextPage)
            val size = array.length()
            for (i in 0 until size) {
                // Entries that are not objects are skipped.
                val nextData = array.optJSONObject(i) ?: continue
                // Entries are checked in order, so a later match overwrites an earlier one; an
                // entry holding both keys is taken only as playerResponse.
                if (nextData.has("playerResponse")) {
                    playerObject = nextData.optJSONObject("playerResponse")
                } else if (nextData.has("response")) {
                    data = nextData.optJSONObject("response")
                    // In this form the token is read from the entry's xsrf_token and passed
                    // through decodeUnicode, unlike the HTML form, which uses the raw substring.
                    xsrfToken = UnicodeUtil.decodeUnicode(nextData.optString("xsrf_token"))
                }
            }
        }
        // Covers the array form when no entry carried one of the two objects, and either form when
        // a parsed object is empty.
        if (JsonUtils.isObjectNullOrEmpty(playerObject) || JsonUtils.isObjectNullOrEmpty(data)) {
            return handleError(-110000, "response is null or empty", response)
        }
        val detail = VideoDetail()
        val commentParams = JsonObject()
        val nextParams = JsonObject()
        // Read after the possible rewrite above, so it is the stripped url in the array form.
        val url = JsonUtils.getString(params, "url")
        // commentParams always starts with this one entry; the size check when building the result
        // relies on that.
        commentParams.addProperty("xsrfToken", xsrfToken)
        // Stored per page url so that later requests for the same page can look the token up.
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.xsrfTokenPrefix + url, xsrfToken)

        // The early return above guarantees both objects are non-null from here on.
        val playerData = playerObject!!
        // Runs before applyAnalyseInfo, which reads detail.id, url, title and the other fields
        // filled here.
        parseVideoDetail(url, detail, playerData)
        applyAnalyseInfo(params, playerData, detail, xsrfToken)
        val videoData = data!!
        // Besides the list, this call may add the recommendation continuation and
        // clickTrackingParams to nextParams.
        val videoItemList = parseRecommendList(videoData, nextParams)
        detail.videoItemList = videoItemList
        // Reads detail.isLive, set by parseVideoDetail, and may add the comment continuation to
        // commentParams.
        parseVideoContents(url, detail, commentParams, videoData)
        // Runs last, so its playlistInfo is not overwritten by the other steps.
        parsePlaylistInfo(detail, videoData)
        val resultObject = JsonObject()
        resultObject.add("content", detail.convertToJson())
        val resultParams = JsonObject()
        // Without a recommendation continuation, nextParams stays an empty object when it is
        // serialized.
        resultParams.addProperty("nextPage", JsonUtils.toJsonString(nextParams))
        // A size of 1 means only the xsrfToken entry is present, so no comment continuation was
        // found and commentList is ""; with both continuation keys added, the size is 3 and the
        // whole object is sent as a JSON string.
        resultParams.addProperty("commentList", if (commentParams.size() == 1) "" else "" + commentParams.toString())
        resultObject.add("params", resultParams)
        return ResponseBuilder.buildSuccess(resultObject)
    }

    /**
     * A video page has no further pages, so every call returns the -110100 "no more" error.
     */
    override suspend fun parseNextPage(params: JsonObject, response: String): JsonObject? {
        return handleError(-110100, "no more", "")
    }

    /**
     * The cache keys use the fixed suffix "videoDetail", not the page url, so each parse
     * overwrites the values from the previous one, and both values are stored even when they are
     * empty. nextObject gets the pair only when both are non-empty.
     */
    private fun putVideoContinuation(nextData: JSONObject?, nextObject: JsonObject) {
        val nextPage = HotFixStringUtils.getValue("continuation", nextData)
        val token = HotFixStringUtils.getValue("clickTrackingParams", nextData)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.continuationPrefix + "videoDetail", nextPage)
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.clickTrackingParamsPrefix + "videoDetail", token)
        if (nextPage.isNotEmpty() && token.isNotEmpty()) {
            nextObject.addProperty("continuation", nextPage)
            nextObject.addProperty("clickTrackingParams", token)
        }
    }

    /**
     * Always assigns detail.playlistInfo; when the page has no playlist object, the id, title and
     * counts come out empty and the video list has no entries.
     */
    private fun parsePlaylistInfo(detail: VideoDetail, data: JSONObject) {
        val playlistRenderer = HotFixStringUtils.getObject("contents.twoColumnWatchNextResults.playlist.playlist", data)

        // org.json optString returns "" for a missing key, and the elvis operator covers a missing
        // playlist object.
        val title = playlistRenderer?.optString("title") ?: ""
        val id = playlistRenderer?.optString("playlistId") ?: ""
        val url = HotFixStringUtils.getValue("endpoint.commandMetadata.webCommandMetadata.url", playlistRenderer)
        val channel = HotFixStringUtils.getValue("ownerName.simpleText", playlistRenderer)

        // A missing contents array becomes an empty one, so the loop below runs zero times.
        val videoArray = playlistRenderer?.optJSONArray("contents") ?: JSONArray()
        val count = HotFixStringUtils.getArray("videoCountText.runs", playlistRenderer)
        val videoCount = VideoItemParser.parseRunsText(count)
        val videoList = mutableListOf<VideoItem>()
        val size = videoArray.length()
        for (i in 0 until size) {
            // A non-object entry makes getJSONObject throw JSONException, which is not caught here
            // and leaves parseResponse.
            val videoObject = videoArray.getJSONObject(i)
            // Entries that VideoItemParser cannot turn into an item are dropped.
            val videoItem = VideoItemParser.parseVideoItem(videoObject) ?: continue
            val listRenderer = videoObject.optJSONObject("playlistPanelVideoRenderer")
            // Only playlistPanelVideoRenderer entries get an originalUrl, a selected flag and menu
            // items; other items are added as parsed.
            listRenderer?.let {
                val likeUrl =
                    HotFixStringUtils.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", it)
                val originUrl =
                    if (TextUtils.isEmpty(likeUrl)) videoItem.url else "https://www.youtube.com$likeUrl"
                videoItem.originalUrl = originUrl
                val selected = it.optBoolean("selected", false)
                videoItem.selected = selected
                val array = HotFixStringUtils.getArray("menu.menuRenderer.items", it)
                VideoItemParser.parseMenuItems(videoItem, array)
            }
            videoList.add(videoItem)
        }
        // These defaults remain when there is no save button or its icon is not PLAYLIST_ADD.
        var like = false
        var removeLikeUrl = ""
        var removeLikeParams = ""
        var likeUrl = ""
        var likeParams = ""
        var likeTokenParams = ""
        var tokenParams = ""
        val saveButton = HotFixStringUtils.getObject("saveButton.toggleButtonRenderer", playlistRenderer)
        if (!JsonUtils.isObjectNullOrEmpty(saveButton)) {
            val defaultIcon = saveButton?.optJSONObject("defaultIcon")
            val icon = defaultIcon?.optString("iconType") ?: ""
            // Read before the icon check, so isLike follows isToggled whenever a save button
            // exists, whatever its icon.
            like = saveButton?.optBoolean("isToggled") ?: false
            // Only the PLAYLIST_ADD icon type leads to reading the like and remove endpoints.
            if ("PLAYLIST_ADD" == icon) {
                val defaultStatus =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.likeEndpoint.status", saveButton)
                val defaultLikeUrl =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", saveButton)
                val defaultTokenParams =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.clickTrackingParams", saveButton)
                val defaultLikeParams =
                    HotFixStringUtils.getValue("defaultServiceEndpoint.likeEndpoint", saveButton)

                val unlikeUrl =
                    HotFixStringUtils.getValue("toggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", saveButton)
                val unlikeTokenParams =
                    HotFixStringUtils.getValue("toggledServiceEndpoint.clickTrackingParams", saveButton)
                val unlikeParams =
                    HotFixStringUtils.getValue("toggledServiceEndpoint.likeEndpoint", saveButton)
                // When the default endpoint's status is "LIKE", the default endpoint is the like
                // action and the toggled one removes it. Any other status, including an empty one,
                // swaps the roles so that the toggled endpoint becomes the like action.
                if ("LIKE" == defaultStatus) {
                    likeUrl = defaultLikeUrl
                    likeParams = defaultLikeParams
                    likeTokenParams = defaultTokenParams
                    removeLikeUrl = unlikeUrl
                    removeLikeParams = unlikeParams
                    tokenParams = unlikeTokenParams
                } else {
                    likeUrl = unlikeUrl
                    likeParams = unlikeParams
                    likeTokenParams = unlikeTokenParams
                    removeLikeUrl = defaultLikeUrl
                    removeLikeParams = defaultLikeParams
                    tokenParams = defaultTokenParams
                }
            }
        }
        val playlistInfo = PlaylistInfo()
        playlistInfo.id = id
        // browserId is given the same value as the playlist id.
        playlistInfo.browserId = id
        // The relative endpoint url is prefixed with the site host; an empty url leaves only the
        // host.
        playlistInfo.url = "https://www.youtube.com$url"
        playlistInfo.title = title
        playlistInfo.channelName = channel
        playlistInfo.videoCount = videoCount
        playlistInfo.isLike = like
        playlistInfo.likeUrl = likeUrl
        playlistInfo.likeEndpoint = likeParams
        playlistInfo.likeTrackingParams = likeTokenParams
        playlistInfo.removeLikeUrl = removeLikeUrl
        playlistInfo.removeLikeEndpoint = removeLikeParams
        playlistInfo.removeLikeTrackingParams = tokenParams
        playlistInfo.videoList = videoList
        detail.playlistInfo = playlistInfo
    }

    /**
     * Fills in a missing id from the request url, asks PlayerResponseLoader for the player
     * analysis, copies the already parsed detail fields into it, and writes its status and message
     * back. parseResponse ignores the returned value.
     */
    private suspend fun applyAnalyseInfo(
        params: JsonObject,
        data: JSONObject,
        detail: VideoDetail,
        xsrfToken: String
    ): AnalyseInfo {
        // The id is empty when videoDetails had no videoId or parseVideoDetail caught a
        // JSONException before assigning anything.
        if (detail.id.isEmpty()) {
            detail.id = VideoIdParser.extractVideoId(JsonUtils.getString(params, "url"))
        }
        // Suspends while PlayerResponseLoader fetches the player data for this id and token.
        val analyseInfo = PlayerResponseLoader.instance.fetchPlayer(
            params, data, detail.id, xsrfToken
        )

        analyseInfo.setId(detail.id)
        analyseInfo.setUrl(detail.url)
        analyseInfo.setImage(detail.image)
        analyseInfo.setTitle(detail.title)
        analyseInfo.setChannelName(detail.channelName)
        // Duration and view count are Longs on the detail and are passed to the analysis as
        // decimal strings.
        analyseInfo.setDuration("" + detail.duration)
        analyseInfo.setViewCount("" + detail.viewCount)
        analyseInfo.setPublishAt(detail.publishAt)
        analyseInfo.setLive(detail.isLive)
        analyseInfo.setDashManifestUrl(detail.dashManifestUrl)
        analyseInfo.setHlsManifestUrl(detail.hlsManifestUrl)
        // The source tag is the same constant for every video this parser handles.
        analyseInfo.setSource("youtube")

        detail.analyseInfo = analyseInfo
        // These overwrite the playabilityStatus and reason that parseVideoDetail read from the
        // player JSON.
        detail.playabilityStatus = analyseInfo.status
        detail.reason = analyseInfo.msg
        return analyseInfo
    }

    /**
     * Reads everything from the player JSON into locals and assigns them to detail only in the
     * final block. A JSONException thrown while reading therefore leaves detail untouched and is
     * logged rather than rethrown.
     */
    private fun parseVideoDetail(url: String, detail: VideoDetail, data: JSONObject) {
        try {
            val playbackTracker = data.optJSONObject("playbackTracking")
            // Each tracking url is the baseUrl inside its own object under playbackTracking.
            val trackerJson = HotFixStringUtils.getValue("qoeUrl.baseUrl", playbackTracker)
            val statsPlaybackJson =
                HotFixStringUtils.getValue("videostatsPlaybackUrl.baseUrl", playbackTracker)
            val statsWatchtimeJson =
                HotFixStringUtils.getValue("videostatsWatchtimeUrl.baseUrl", playbackTracker)
            val atrJson = HotFixStringUtils.getValue("atrUrl.baseUrl", playbackTracker)
            val awesomeJson = HotFixStringUtils.getValue("setAwesomeUrl.baseUrl", playbackTracker)
            val ptrackingJson = HotFixStringUtils.getValue("ptrackingUrl.baseUrl", playbackTracker)

            val videoInfo = data.optJSONObject("videoDetails")
            val videoId = JsonUtils.optString(videoInfo, "videoId")
            val arrayRenderer = HotFixStringUtils.getArray("thumbnail.thumbnails", videoInfo)
            val image = VideoItemParser.parseThumbnailUrl(arrayRenderer)
            val duration = JsonUtils.optString(videoInfo, "lengthSeconds")
            val channelName = JsonUtils.optString(videoInfo, "author")
            val viewCount = JsonUtils.optString(videoInfo, "viewCount")
            // The microformat title is preferred; the plain videoDetails title is used only when
            // that one is empty.
            var title = HotFixStringUtils.getValue("microformat.playerMicroformatRenderer.title.simpleText", data)
            val uploadDate = HotFixStringUtils.getValue("microformat.playerMicroformatRenderer.uploadDate", data)
            if (TextUtils.isEmpty(title)) {
                title = JsonUtils.optString(videoInfo, "title")
            }

            val isLive = JsonUtils.optBoolean(videoInfo, "isLive", false)
            val isLiveContent = JsonUtils.optBoolean(videoInfo, "isLiveContent", false)
            val isUpcoming = JsonUtils.optBoolean(videoInfo, "isUpcoming", false)
            val stream = data.optJSONObject("streamingData")
            val dashManifestUrl = JsonUtils.optString(stream, "dashManifestUrl")
            val hlsManifestUrl = JsonUtils.optString(stream, "hlsManifestUrl")
            val playability = data.optJSONObject("playabilityStatus")
            val status = JsonUtils.optString(playability, "status")
            // The reason always gets a "-" separator followed by the offline-slate subtitle, so
            // reason "R" with slate text "S" gives "R-S".
            var reason = JsonUtils.optString(playability, "reason") + "-"
            val reasonRenderer = HotFixStringUtils.getValue(
                "liveStreamability.liveStreamabilityRenderer.offlineSlate.liveStreamOfflineSlateRenderer.subtitleText.simpleText",
                playability
            )
            reason += "" + reasonRenderer
            // Defaults to "0" so that the start offset is never empty.
            var startSeconds = HotFixStringUtils.getValue("playerConfig.playbackStartConfig.startSeconds", data)
            if (TextUtils.isEmpty(startSeconds)) {
                startSeconds = "0"
            }
            // Watch-later add and remove endpoints come from webPlayerActionsPorting; only the add
            // command contributes an api url and tracking params.
            val webConfigActions = HotFixStringUtils.getObject("playerConfig.webPlayerConfig.webPlayerActionsPorting", data)
            val addToWatchLaterCommand = HotFixStringUtils.getValue(
                "addToWatchLaterCommand.commandMetadata.webCommandMetadata.apiUrl",
                webConfigActions
            )
            val addToWatchLaterTokenParams = HotFixStringUtils.getValue(
                "addToWatchLaterCommand.clickTrackingParams",
                webConfigActions
            )
            val addToWatchLaterEndPoint = HotFixStringUtils.getValue(
                "addToWatchLaterCommand.playlistEditEndpoint",
                webConfigActions
            )
            val removeFromWatchLaterEndPoint = HotFixStringUtils.getValue(
                "removeFromWatchLaterCommand.playlistEditEndpoint",
                webConfigActions
            )
            detail.let {
                //stats info
                it.qoeUrl = trackerJson
                it.videoStatsPlaybackUrl = statsPlaybackJson
                it.videoStatsWatchtimeUrl =
                    statsWatchtimeJson.replace("s.youtube", "www.youtube")
                it.atrUrl = atrJson
                it.setAwesomeUrl = awesomeJson
                it.ptrackingUrl = ptrackingJson
                //video
                it.id = videoId
                it.title = title
                it.image = image
                // The canonical watch url is rebuilt from the video id, while originalUrl keeps
                // the url that was requested.
                it.url = "https://www.youtube.com/watch?v=$videoId"
                it.originalUrl = url
                it.channelName = channelName
                // Counts that are missing or not numeric fall back to the 0L default.
                it.viewCount = NumberParser.parseLong(viewCount, 0L)
                it.uploadDate = uploadDate
                it.duration = NumberParser.parseLong(duration, 0L)
                it.playabilityStatus = status
                it.reason = reason
                it.startSeconds = startSeconds
                // Always starts as false; nothing in this class sets it to true.
                it.isWatchLater = false
                it.watchLaterUrl = addToWatchLaterCommand
                it.watchLaterTrackingParams = addToWatchLaterTokenParams
                it.addToWatchLaterEndPoint = addToWatchLaterEndPoint
                it.removeFromWatchLaterEndPoint = removeFromWatchLaterEndPoint
                //live info
                it.isUpcoming = isUpcoming
                // Upcoming streams are counted as live, so isLive is true when either flag is
                // true; for example isLive=false with isUpcoming=true gives true.
                it.isLive = isLive || isUpcoming
                it.dashManifestUrl = dashManifestUrl
                it.hlsManifestUrl = hlsManifestUrl
            }
        } catch (error: JSONException) {
            val cause = "PVideoDetailParser parseVideoDetail"
            ExceptionMessages.log(cause, ExceptionMessages.describe(error))
        }
    }

    /**
     * Walks the watch-next results and sorts each entry by renderer key. Primary info supplies
     * view counts, date and like/dislike actions. Secondary info supplies description, channel and
     * subscribe data. An item section supplies the comment continuation. Diagnostics go to
     * LogUploader when the results array is missing, and when no comment continuation ends up
     * cached for a video that is not live.
     */
    private fun parseVideoContents(
        url: String,
        detail: VideoDetail,
        commentParams: JsonObject,
        data: JSONObject
    ) {
        val contentArray = HotFixStringUtils.getArray(
            "contents.twoColumnWatchNextResults.results.results.contents",
            data
        )
        // Without results, the detail keeps the values from parseVideoDetail and the comment check
        // at the end is skipped.
        if (JsonUtils.isArrayNullOrEmpty(contentArray)) {
            val logUploader = LogUploader()
            logUploader.sendLog(data.toString(), "parse error: videoDetail, contentArray isNullOrEmpty")
            return
        }
        // The null check above guarantees the array is non-null.
        val size = contentArray!!.length()
        for (i in 0 until size) {
            // A non-object entry throws JSONException, which is not caught in this method.
            val mainInfo = contentArray.getJSONObject(i)
            // The checks form an else-if chain, so an entry holding several renderer keys is
            // handled only by the first match.
            if (mainInfo.has("videoPrimaryInfoRenderer")) {
                var text =
                    HotFixStringUtils.getValue(
                        "videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.shortViewCount.simpleText",
                        mainInfo
                    )
                // Falls back to the text joined from the viewCount runs when there is no short
                // view count.
                if (TextUtils.isEmpty(text)) {
                    val array = HotFixStringUtils.getArray("videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.viewCount.runs", mainInfo)
                    text = VideoItemParser.parseRunsText(array)
                }
                // For live videos, viewCount is replaced with the number found in the runs text;
                // for example "No views" lowercases to contain "no views", becomes "0" and sets
                // the count to 0.
                if (detail.isLive) {
                    val array = HotFixStringUtils.getArray("videoPrimaryInfoRenderer.viewCount.videoViewCountRenderer.viewCount.runs", mainInfo)
                    var viewText = VideoItemParser.parseRunsText(array)
                    if (viewText.lowercase(Locale.ENGLISH).contains("no views")) {
                        viewText = "0"
                    }
                    // no digits (the runs are missing or only words): the count stays as it was
                    detail.viewCount = NumberParser.extractDigits(viewText).toLongOrNull() ?: detail.viewCount
                }
                // The date text is stored as displayed, without parsing.
                val publishAt = HotFixStringUtils.getValue("videoPrimaryInfoRenderer.dateText.simpleText", mainInfo)
                val toggleArray = HotFixStringUtils.getArray("videoPrimaryInfoRenderer.videoActions.menuRenderer.topLevelButtons", mainInfo)
                detail.let {
                    // Fills the like and dislike fields from the top-level action buttons.
                    parseVideoActions(it, toggleArray)
                    it.shortViewCount = text
                    it.publishAt = publishAt
                }
            } else if (mainInfo.has("videoSecondaryInfoRenderer")) {
                var description: String
                // Takes simpleText, or else the first run's text, from the owner's
                // subscriberCountText.
                var subscriberCount = parseSubscriberCount(mainInfo)
                val subcriberObject =
                    HotFixStringUtils.getObject("videoSecondaryInfoRenderer.subscribeButton.subscribeButtonRenderer", mainInfo)
                // Parsed into isSubscribed later, with false as the fallback.
                var subscribed = HotFixStringUtils.getValue("subscribed", subcriberObject)
                // The unsubscribe endpoint sits inside the confirm dialog's button; when it is
                // absent, the three unsubscribe fields stay "".
                val unSubscribeEndpoint =
                    HotFixStringUtils.getObject("onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", subcriberObject)

                var subscribeUrl =
                    HotFixStringUtils.getValue("onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", subcriberObject)
                var subscribeParams = HotFixStringUtils.getValue("onSubscribeEndpoints.subscribeEndpoint", subcriberObject)
                var subscribeTokenParams = HotFixStringUtils.getValue("onSubscribeEndpoints.clickTrackingParams", subcriberObject)

                var unSubscribeUrl = ""
                var unSubscribeParams = ""
                var unSubscribeTokenParams = ""
                if (!JsonUtils.isObjectNullOrEmpty(unSubscribeEndpoint)) {
                    unSubscribeUrl = HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", unSubscribeEndpoint)
                    unSubscribeParams = HotFixStringUtils.getValue("unsubscribeEndpoint", unSubscribeEndpoint)
                    unSubscribeTokenParams = HotFixStringUtils.getValue("clickTrackingParams", unSubscribeEndpoint)
                }
                val itemsArray =
                    HotFixStringUtils.getArray("videoSecondaryInfoRenderer.description.runs", mainInfo)
                // The description becomes HTML: runs are escaped, link runs become anchors, and
                // newlines become br tags.
                description = parseDescription(itemsArray)
                val owner = HotFixStringUtils.getObject(
                    "videoSecondaryInfoRenderer.owner.videoOwnerRenderer",
                    mainInfo
                )

                val iconThumb = HotFixStringUtils.getArray("thumbnail.thumbnails", owner)
                val icon = VideoItemParser.parseThumbnailUrl(iconThumb)

                val name = HotFixStringUtils.getValue("title.runs.text", owner)
                val channelUrl = HotFixStringUtils.getValue(
                    "title.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url",
                    owner
                )
                val channelId = HotFixStringUtils.getValue(
                    "title.runs.navigationEndpoint.browseEndpoint.browseId",
                    owner
                )
                detail.let {
                    it.des = description
                    it.subscriberCount = subscriberCount
                    it.isSubscribed = NumberParser.parseBoolean(subscribed, false)
                    it.subscribeUrl = subscribeUrl
                    it.subscribeParam = subscribeParams
                    it.subscribeClickParams = subscribeTokenParams
                    it.unsubscribeUrl = unSubscribeUrl
                    it.unsubscribeParam = unSubscribeParams
                    it.unsubscribeClickParams = unSubscribeTokenParams
                    // A scheme-relative icon such as "//host/a.jpg" gets "https:" prepended;
                    // values already starting with "http" are kept unchanged.
                    it.channelIcon = if (icon.startsWith("http")) icon else "https:$icon"
                    // Replaces the author name that parseVideoDetail stored.
                    it.channelName = name
                    // A relative channel path such as "/channel/X" is prefixed with the site host.
                    it.channelUrl = if (channelUrl.startsWith("http")) channelUrl else "https://www.youtube.com$channelUrl"
                    it.channelId = channelId
                    it.isWatchLater = false
                }
            } else if (mainInfo.has("itemSectionRenderer")) {
                // comment info
                val nextData = HotFixStringUtils.getObject(
                    "itemSectionRenderer.continuations.nextContinuationData",
                    mainInfo
                )
                // Handles two shapes: a nextContinuationData object goes to
                // saveCommentContinuation, and otherwise a continuationItemRenderer endpoint goes
                // to putCommentsParams. When neither is present, the message renderer's text is
                // stored as commentsText.
                if (JsonUtils.isObjectNullOrEmpty(nextData)) {
                    val continuationEndpoint = HotFixStringUtils.getObject(
                        "itemSectionRenderer.contents.continuationItemRenderer.continuationEndpoint",
                        mainInfo
                    )
                    if (!JsonUtils.isObjectNullOrEmpty(continuationEndpoint)) {
                        putCommentsParams(url, commentParams, continuationEndpoint)
                    } else {
                        detail.commentsText = HotFixStringUtils.getValue(
                            "itemSectionRenderer.contents.messageRenderer.text.runs.text",
                            mainInfo
                        )
                    }
                } else {
                    saveCommentContinuation(url, commentParams, nextData)
                }
            }
        }

        // Checks the cache rather than commentParams. Both save paths write this key even with an
        // empty token, but when neither ran during this parse, the key still holds whatever an
        // earlier call stored for the same url.
        val nextComments =
            YoutubeParamsMap.getInstance().get(YoutubeParamsMap.detailCommentContinuation + url) as String?
        if ((nextComments == null || nextComments.isEmpty()) && !detail.isLive) {
            val logUploader = LogUploader()
            logUploader.sendLog(data.toString(), "parse error: videoDetail, comments params isNullOrEmpty")
        }
    }

    /**
     * Returns simpleText when present; otherwise it re-parses the runs value as a JSON array and
     * takes the first run's text, so runs [{"text":"1.2M"}] give "1.2M". It returns "" when
     * neither is found.
     */
    private fun parseSubscriberCount(data: JSONObject): String {
        var subscriberCount = ""
        val owner = HotFixStringUtils.getObject(
            "videoSecondaryInfoRenderer.owner.videoOwnerRenderer.subscriberCountText",
            data
        )
        subscriberCount = JsonUtils.optString(owner, "simpleText")
        if (subscriberCount.isEmpty()) {
            val runs = JsonUtils.optString(owner, "runs")
            if (runs.isEmpty()) {
                subscriberCount = ""
            } else {
                // A runs value that is not a JSON array text makes the JSONArray constructor throw
                // JSONException, which is not caught here.
                val array = JSONArray(runs)
                subscriberCount =
                    if (array.length() > 0) array.getJSONObject(0).optString("text") else ""
            }
        }
        return subscriberCount
    }

    /**
     * Stores the comment continuation and tracking params in the cache under the page url, even
     * when they are empty. It copies them into params only when both are non-empty.
     */
    private fun saveCommentContinuation(
        url: String,
        params: JsonObject,
        nextData: JSONObject?
    ) {
        // A null nextData gives empty strings for both values.
        val nextPage = nextData?.optString("continuation") ?: ""
        val clickTrackingParams = nextData?.optString("clickTrackingParams") ?: ""
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.detailCommentContinuation + url, nextPage)
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.detailCommentClickTrackingParams + url, clickTrackingParams)
        if (nextPage.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            params.addProperty("continuation", nextPage)
            params.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Builds an HTML description from text runs, escaping each run's text; it returns "" for a
     * null or empty array.
     */
    private fun parseDescription(array: JSONArray?): String {
        if (JsonUtils.isArrayNullOrEmpty(array)) {
            return ""
        }
        val descBuilder = StringBuilder()
        val size = array?.length() ?: 0
        for (i in 0 until size) {
            // A non-object run throws JSONException, which is not caught here.
            val data = array?.getJSONObject(i)
            val descText = JsonUtils.optString(data, "text")
            if (data?.has("navigationEndpoint") == true) {
                // runs with a navigation target become links
                val navigationEndpoint =
                    data.getJSONObject("navigationEndpoint")
                // Runs whose navigation url resolves to an empty string fall through to the
                // plain-text append below.
                val valueParse = VideoItemParser.parseNavigationUrl(navigationEndpoint)
                if (!TextUtils.isEmpty(valueParse)) {
                    descBuilder.append("<a href=\"")
                        .append(TextUtils.htmlEncode(valueParse))
                        .append("\">")
                        .append(TextUtils.htmlEncode(descText))
                        .append("</a>")
                    continue
                }
            }
            // Plain runs are escaped and appended with nothing added between them.
            descBuilder.append(TextUtils.htmlEncode(descText))
        }
        // Escaping happens per run before the replacements below, so the br and &nbsp; markup
        // added next is not escaped again.
        var result = descBuilder.toString()
        // newlines become <br>, double spaces become " &nbsp;"
        result = result.replace("\\n".toRegex(), "<br>")
        // For example, "a  b" becomes "a &nbsp;b", so runs of spaces survive HTML whitespace
        // collapsing.
        result = result.replace("  ".toRegex(), " &nbsp;")
        return result
    }

    /**
     * Scans the top-level buttons for toggle buttons whose default icon is LIKE or DISLIKE and
     * fills the matching like or dislike fields. Any exception is logged, and fields already
     * assigned before the failure stay set.
     */
    private fun parseVideoActions(detail: VideoDetail, array: JSONArray?) {
        if (JsonUtils.isArrayNullOrEmpty(array)) {
            return
        }
        try {
            val size = array!!.length()
            for (i in 0 until size) {
                val action = array.getJSONObject(i)
                if (action.has("toggleButtonRenderer")) {
                    val toggleButtonRenderer = HotFixStringUtils.getValue(
                        "toggleButtonRenderer.defaultIcon.iconType",
                        action
                    )
                    val likeEndpoint =
                        HotFixStringUtils.getObject("toggleButtonRenderer.defaultServiceEndpoint", action)
                    val removeLikeEndpoint =
                        HotFixStringUtils.getObject("toggleButtonRenderer.toggledServiceEndpoint", action)
                    val like = "LIKE" == toggleButtonRenderer
                    // Any toggle button whose icon is neither LIKE nor DISLIKE is ignored.
                    if (like) {
                        val isToggled =
                            HotFixStringUtils.getValue("toggleButtonRenderer.isToggled", action)
                        val label = HotFixStringUtils.getValue(
                            "toggleButtonRenderer.defaultText.accessibility.accessibilityData.label",
                            action
                        )
                        var likeUrl =
                            HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", likeEndpoint)
                        // Newer button shapes wrap the endpoint in
                        // commandExecutorCommand.commands, so that path is tried when the direct
                        // api url is empty.
                        if (TextUtils.isEmpty(likeUrl)) {
                            likeUrl = HotFixStringUtils.getValue(
                                "commandExecutorCommand.commands.commandMetadata.webCommandMetadata.apiUrl",
                                likeEndpoint
                            )
                        }
                        var likeParams = HotFixStringUtils.getValue("likeEndpoint", likeEndpoint)
                        if (TextUtils.isEmpty(likeParams)) {
                            likeParams =
                                HotFixStringUtils.getValue("commandExecutorCommand.commands.likeEndpoint", likeEndpoint)
                        }
                        val tokenParams =
                            HotFixStringUtils.getValue("clickTrackingParams", likeEndpoint)
                        // The remove endpoint is read only from the direct path, without the
                        // commandExecutorCommand fallback.
                        val removeLikeUrl =
                            HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", removeLikeEndpoint)
                        val removeLikeParams =
                            HotFixStringUtils.getValue("likeEndpoint", removeLikeEndpoint)
                        detail.let {
                            it.isLiked = NumberParser.parseBoolean(isToggled, false)
                            // The count is taken from the digits in the accessibility label, with
                            // 0L as the fallback when parsing fails.
                            it.likeCount = NumberParser.parseLong(NumberParser.extractDigits(label), 0L)
                            it.likeUrl = likeUrl
                            it.likeParams = likeParams
                            it.toggledLikeClickTrackingParams = tokenParams
                            it.removeLikeUrl = removeLikeUrl
                            it.removeLikeParams = removeLikeParams
                        }

                    } else {
                        // Mirrors the LIKE branch but writes the dislike fields; the local names
                        // keep the like wording.
                        val dislike = "DISLIKE" == toggleButtonRenderer
                        if (dislike) {
                            val isToggled =
                                HotFixStringUtils.getValue("toggleButtonRenderer.isToggled", action)
                            val label = HotFixStringUtils.getValue(
                                "toggleButtonRenderer.defaultText.accessibility.accessibilityData.label",
                                action
                            )
                            var likeUrl =
                                HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", likeEndpoint)
                            if (TextUtils.isEmpty(likeUrl)) {
                                likeUrl = HotFixStringUtils.getValue(
                                    "commandExecutorCommand.commands.commandMetadata.webCommandMetadata.apiUrl",
                                    likeEndpoint
                                )
                            }
                            var likeParams = HotFixStringUtils.getValue("likeEndpoint", likeEndpoint)
                            if (TextUtils.isEmpty(likeParams)) {
                                likeParams =
                                    HotFixStringUtils.getValue("commandExecutorCommand.commands.likeEndpoint", likeEndpoint)
                            }
                            val tokenParams =
                                HotFixStringUtils.getValue("clickTrackingParams", likeEndpoint)
                            val removeLikeUrl =
                                HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", removeLikeEndpoint)
                            val removeLikeParams =
                                HotFixStringUtils.getValue("likeEndpoint", removeLikeEndpoint)

                            detail.let {
                                it.isDisliked = NumberParser.parseBoolean(isToggled, false)
                                it.dislikeCount = NumberParser.parseLong(NumberParser.extractDigits(label), 0L)
                                it.dislikeUrl = likeUrl
                                it.dislikeParams = likeParams
                                it.toggledDislikeClickTrackingParams = tokenParams
                                it.removeDislikeUrl = removeLikeUrl
                                it.removeDislikeParams = removeLikeParams
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            val cause = "PVideoDetailParser parseVideoActions"
            ExceptionMessages.log(cause, ExceptionMessages.describe(e))
        }
    }


    /**
     * Stores the comment api url, continuation token and tracking params in the cache under the
     * page url, even when they are empty. The caller passes commentParams as nextParams, which
     * gets the token pair only when both values are non-empty.
     */
    private fun putCommentsParams(url: String, nextParams: JsonObject, renderer: JSONObject?) {
        val commentsUrl =
            HotFixStringUtils.getValue("commandMetadata.webCommandMetadata.apiUrl", renderer)
        val commentContinuation = HotFixStringUtils.getValue("continuationCommand.token", renderer)
        // Tracking params sit at the top of the endpoint, while the token sits under
        // continuationCommand.
        val commentClickTrackingParams = renderer?.optString("clickTrackingParams") ?: ""
        YoutubeParamsMap.getInstance().put(YoutubeParamsMap.detailCommentUrl + url, commentsUrl)
        YoutubeParamsMap.getInstance()
            .put(YoutubeParamsMap.detailCommentContinuation + url, commentContinuation)
        YoutubeParamsMap.getInstance().put(
            YoutubeParamsMap.detailCommentClickTrackingParams + url,
            commentClickTrackingParams
        )
        if (commentContinuation.isNotEmpty() && commentClickTrackingParams.isNotEmpty()) {
            nextParams.addProperty("continuation", commentContinuation)
            nextParams.addProperty("clickTrackingParams", commentClickTrackingParams)
        }
    }

    /**
     * Collects recommended videos from the secondary results. Any exception is logged and yields
     * an empty list, so recommendations never fail the whole parse.
     */
    private fun parseRecommendList(
        data: JSONObject,
        nextParams: JsonObject
    ): MutableList<VideoItem> {
        return try {
            val recommendList = mutableListOf<VideoItem>()
            val result = HotFixStringUtils.getObject("contents.twoColumnWatchNextResults.secondaryResults", data)
            val nextData =
                HotFixStringUtils.getObject("secondaryResults.continuations.nextContinuationData", result)
            // Runs before the list is read, so the recommendation continuation is cached and added
            // to nextParams even if item parsing fails afterwards.
            putVideoContinuation(nextData, nextParams)
            val resultArray = HotFixStringUtils.getArray("secondaryResults.results", result)
            if (!JsonUtils.isArrayNullOrEmpty(resultArray)) {
                val length = resultArray!!.length()
                for (i in 0 until length) {
                    val resultItem = resultArray.getJSONObject(i)
                    // Handles three entry shapes: autoplay and item-section containers are
                    // expanded through their contents, while a bare compactVideoRenderer is parsed
                    // directly. Other entries are skipped.
                    if (resultItem.has("compactAutoplayRenderer")) {
                        val arrays =
                            HotFixStringUtils.getArray("compactAutoplayRenderer.contents", resultItem)
                        if (!JsonUtils.isArrayNullOrEmpty(arrays)) {
                            parseAutoPlayList(arrays, recommendList)
                        }
                    } else if (resultItem.has("itemSectionRenderer")) {
                        val arrays =
                            HotFixStringUtils.getArray("itemSectionRenderer.contents", resultItem)
                        if (!JsonUtils.isArrayNullOrEmpty(arrays)) {
                            parseAutoPlayList(arrays, recommendList)
                        }
                    } else if (resultItem.has("compactVideoRenderer")) {
                        addRecommendItem(resultItem, recommendList)
                    }
                }
            }
            recommendList
        } catch (e: Exception) {
            ExceptionMessages.log("PVideoDetailParser parseRecommendList", ExceptionMessages.describe(e))
            mutableListOf()
        }
    }

    /**
     * Adds every object of a container's contents through addRecommendItem; both autoplay and
     * item-section contents use it.
     */
    private fun parseAutoPlayList(
        arrays: JSONArray?,
        recommendList: MutableList<VideoItem>
    ) {
        if (JsonUtils.isArrayNullOrEmpty(arrays)) {
            return
        }
        val length = arrays?.length() ?: 0
        for (i in 0 until length) {
            // getJSONObject throws on a non-object entry, and the exception is caught in
            // parseRecommendList, which then returns an empty list.
            val autoPlayObj = arrays?.getJSONObject(i) ?: continue
            addRecommendItem(autoPlayObj, recommendList)
        }
    }

    private fun addRecommendItem(resultItem: JSONObject, recommendList: MutableList<VideoItem>) {
        // Entries that VideoItemParser turns into null are not added.
        val videoItem = VideoItemParser.parseVideoItem(resultItem)
        videoItem?.let {
            recommendList.add(it)
        }
    }

    /**
     * Every error path in this class goes through here and passes the code, message and raw
     * response to ResponseBuilder.buildError.
     */
    override suspend fun handleError(code: Int, message: String, response: String): JsonObject? {
        return ResponseBuilder.buildError(code, message, response)
    }
}
