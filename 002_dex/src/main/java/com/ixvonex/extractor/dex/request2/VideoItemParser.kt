/*
 * A stateless set of functions that map the site's renderer JSON (org.json) into beans and their
 * JSON form; the only shared state is TagCache, which fillParams writes. collectItems is the entry
 * point for a page: it walks any nesting, tries the video, then the channel, then the playlist
 * renderers on each object, and records a continuation when it meets one. Text fields go through
 * text (simpleText, else the joined runs), and addresses go through absolute, so site paths gain
 * the origin. Missing fields give empty strings rather than nulls, and the String overloads turn
 * parse failures into "" or no change.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentItem
import com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentMsg
import com.ixvonex.extractor.dex.ytb.parse.bean.playlist.PlaylistItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItemOption
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads the site's renderers (the objects its pages describe a video, a channel, a playlist or a
 * comment with) into the plug-in's beans. The channel parsing is imported as ChannelParser too.
 */
object VideoItemParser {
    private const val SITE = "https://www.youtube.com"
    private val VIDEO_RENDERERS = listOf(
        "videoRenderer", "gridVideoRenderer", "compactVideoRenderer", "playlistVideoRenderer", "playlistPanelVideoRenderer"
    )
    private val CHANNEL_RENDERERS = listOf("channelRenderer", "gridChannelRenderer")

    private fun absolute(url: String) = when {
        url.isEmpty() || url.startsWith("http") -> url
        url.startsWith("//") -> "https:$url"
        else -> SITE + url
    }

    /**
     * simpleText wins, and the runs are joined only when it is empty, so a field given in either
     * form reads the same.
     */
    private fun text(path: String, source: Any?): String {
        val simple = JsonPathReader.getValue("$path.simpleText", source)
        return simple.ifEmpty { parseRunsText(JsonPathReader.getArray("$path.runs", source)) }
    }

    /** The text of a "runs" array, its pieces joined. */
    fun parseRunsText(runs: JSONArray?): String {
        runs ?: return ""
        // Pieces are joined with no separator, and a run that is not an object adds nothing. For
        // example, [{"text":"1,024"},{"text":" Comments"}] gives "1,024 Comments".
        return (0 until runs.length()).joinToString("") { runs.optJSONObject(it)?.optString("text") ?: "" }
    }

    /**
     * Malformed JSON text gives "" instead of throwing.
     */
    fun parseRunsText(runs: String?): String =
        if (runs.isNullOrEmpty()) "" else runCatching { parseRunsText(JSONArray(runs)) }.getOrDefault("")

    /** The largest of a renderer's thumbnails (they come smallest first), as an https address. */
    fun parseThumbnailUrl(thumbnails: JSONArray?): String {
        if (thumbnails == null || thumbnails.length() == 0) return ""
        // Only the last element is used; with three thumbnails, the third one's url is taken, and
        // a missing url gives "".
        return absolute(thumbnails.optJSONObject(thumbnails.length() - 1)?.optString("url") ?: "")
    }

    fun parseThumbnail(thumbnails: String?): String =
        if (thumbnails.isNullOrEmpty()) "" else runCatching { parseThumbnailUrl(JSONArray(thumbnails)) }.getOrDefault("")

    /** Where a link in a text points: an outside address, or a page of the site. */
    fun parseNavigationUrl(navigationEndpoint: JSONObject?): String {
        // An outside url is returned as it is, while a site link gets the origin.
        val external = JsonPathReader.getValue("urlEndpoint.url", navigationEndpoint)
        if (external.isNotEmpty()) return external
        return absolute(JsonPathReader.getValue("commandMetadata.webCommandMetadata.url", navigationEndpoint))
    }

    /**
     * The first name in list order that is present wins, so the list order decides which renderer
     * is used when an object holds several.
     */
    private fun renderer(json: JSONObject?, names: List<String>): JSONObject? =
        names.firstNotNullOfOrNull { json?.optJSONObject(it) }

    /** A video from any of the site's video renderers; null for anything else, or one without id. */
    fun parseVideoItem(json: JSONObject?): VideoItem? {
        val r = renderer(json, VIDEO_RENDERERS) ?: return null
        val id = r.optString("videoId")
        // A renderer without a videoId counts as not a video, so collectItems goes on to try the
        // channel and playlist parsers.
        if (id.isEmpty()) return null
        // The first byline field whose runs have text supplies the channel name, id and url
        // together, so all three come from the same source.
        val byline = listOf("ownerText", "longBylineText", "shortBylineText")
            .firstOrNull { JsonPathReader.getValue("$it.runs.text", r).isNotEmpty() }
        return VideoItem().apply {
            this.id = id
            url = "$SITE/watch?v=$id"
            title = text("title", r)
            // When there is no description snippet, the title's accessibility label is used
            // instead.
            desc = text("descriptionSnippet", r).ifEmpty { JsonPathReader.getValue("title.accessibility.accessibilityData.label", r) }
            image = parseThumbnailUrl(JsonPathReader.getArray("thumbnail.thumbnails", r))
            // When there is no lengthText, the time-status overlay text is used.
            duration = text("lengthText", r).ifEmpty {
                JsonPathReader.getValue("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.text.simpleText", r)
            }
            viewCount = text("viewCountText", r).ifEmpty { text("shortViewCountText", r) }
            publishedAt = text("publishedTimeText", r)
            if (byline != null) {
                channelName = JsonPathReader.getValue("$byline.runs.text", r)
                channelId = JsonPathReader.getValue("$byline.runs.navigationEndpoint.browseEndpoint.browseId", r)
                channelUrl = absolute(JsonPathReader.getValue("$byline.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", r))
            }
            channelImage = parseThumbnailUrl(
                JsonPathReader.getArray("channelThumbnailSupportedRenderers.channelThumbnailWithLinkRenderer.thumbnail.thumbnails", r)
                    ?: JsonPathReader.getArray("channelThumbnail.thumbnails", r)
            )
            // Either the live-now badge style or a LIVE time overlay marks the video as live.
            isLive = JsonPathReader.getValue("badges.metadataBadgeRenderer.style", r) == "BADGE_STYLE_TYPE_LIVE_NOW" ||
                JsonPathReader.getValue("thumbnailOverlays.thumbnailOverlayTimeStatusRenderer.style", r) == "LIVE"
            // A missing or non-numeric value parses to 0.
            percentWatched = NumberParser.parseInt(
                JsonPathReader.getValue("thumbnailOverlays.thumbnailOverlayResumePlaybackRenderer.percentDurationWatched", r), 0
            )
            startSeconds = NumberParser.parseInt(JsonPathReader.getValue("navigationEndpoint.watchEndpoint.startTimeSeconds", r), 0)
            applyWatchLaterOverlay(this, JsonPathReader.getObject("thumbnailOverlays.thumbnailOverlayToggleButtonRenderer", r))
        }
    }

    fun parseGridVideo(json: JSONObject?): VideoItem? = parseVideoItem(json)

    /** The watch-later button on a thumbnail: DELETE when the video is in the list already. */
    private fun applyWatchLaterOverlay(item: VideoItem, toggle: JSONObject?) {
        val icon = JsonPathReader.getValue("untoggledIcon.iconType", toggle)
        // Any other icon type, or a missing toggle, leaves the watch-later fields untouched.
        if (!"WATCH_LATER".equals(icon, true) && !"DELETE".equals(icon, true)) return
        // An untoggled icon of DELETE means the button would remove the video, so the video counts
        // as already in watch later.
        item.isWatchLater = "DELETE".equals(icon, true)
        item.watchLaterUrl = JsonPathReader.getValue("untoggledServiceEndpoint.commandMetadata.webCommandMetadata.apiUrl", toggle)
        item.watchLaterTrackingParams = JsonPathReader.getValue("untoggledServiceEndpoint.clickTrackingParams", toggle)
        item.watchLaterEndPoint = JsonPathReader.getValue("untoggledServiceEndpoint.playlistEditEndpoint", toggle)
    }

    /**
     * The entries of a video's menu (its menuRenderer.items) become its options; watch later,
     * removal from a list and adding to a playlist also fill the video's own fields.
     */
    fun applyMenu(item: VideoItem, menuItems: String?) {
        if (menuItems.isNullOrEmpty()) return
        // Invalid JSON is ignored silently and leaves the item unchanged.
        runCatching { JSONArray(menuItems) }.getOrNull()?.let { parseMenuItems(item, it) }
    }

    fun applyMenuItems(item: VideoItem, menuItems: String?) = applyMenu(item, menuItems)

    fun parseMenu(item: VideoItem, menuItems: String?) = applyMenu(item, menuItems)

    fun parseMenuItems(item: VideoItem, menuItems: JSONArray?) {
        menuItems ?: return
        // New options are appended to those already on the item, so applying the same menu twice
        // duplicates them.
        val options = item.optionList.toMutableList()
        for (i in 0 until menuItems.length()) {
            val entry = renderer(menuItems.optJSONObject(i), listOf("menuServiceItemRenderer", "menuNavigationItemRenderer")) ?: continue
            // Entries with neither a service endpoint nor a navigation endpoint are skipped and
            // produce no option.
            val endpoint = entry.optJSONObject("serviceEndpoint") ?: entry.optJSONObject("navigationEndpoint") ?: continue
            // Both playlist-add icon names map to PLAYLIST_ADD, so one branch below handles them.
            val type = when (val icon = JsonPathReader.getValue("icon.iconType", entry)) {
                "ADD_TO_PLAYLIST", "PLAYLIST_ADD" -> "PLAYLIST_ADD"
                else -> icon
            }
            // The apiUrl is preferred, with a fallback to the plain url of the metadata.
            val url = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                .ifEmpty { JsonPathReader.getValue("commandMetadata.webCommandMetadata.url", endpoint) }
            val trackingParams = endpoint.optString("clickTrackingParams")
            // The action is the first key that is neither the tracking params nor the metadata;
            // its value becomes the payload.
            val action = endpoint.keys().asSequence().firstOrNull { it != "clickTrackingParams" && it != "commandMetadata" }
            // A feedback endpoint gives only its token, any other action gives its whole value as
            // JSON text, and no action gives "".
            val payload = when (action) {
                "feedbackEndpoint" -> JsonPathReader.getValue("feedbackEndpoint.feedbackToken", endpoint)
                null -> ""
                else -> endpoint.opt(action).toString()
            }
            // Only these three types also fill the item's own fields; every entry still becomes an
            // option below.
            when (type) {
                "WATCH_LATER" -> {
                    item.watchLaterUrl = url; item.watchLaterTrackingParams = trackingParams; item.watchLaterEndPoint = payload
                }
                "DELETE" -> {
                    item.removeWatchLaterUrl = url; item.removeWatchLaterTrackingParams = trackingParams
                    item.removeWatchLaterEndPoint = payload
                }
                "PLAYLIST_ADD" -> {
                    item.playlistUrl = url; item.playlistTrackingParams = trackingParams; item.playlistEndPoint = payload
                }
            }
            options.add(VideoItemOption().also {
                it.type = type; it.url = url; it.trackingParams = trackingParams; it.endPoint = payload
            })
        }
        item.optionList = options
    }

    /** A channel from a channel renderer; null for anything else. */
    fun parseChannelItem(json: JSONObject?): ChannelItem? {
        // Only channelRenderer and gridChannelRenderer are accepted; anything else returns null so
        // collectItems can try the playlist parser.
        val r = renderer(json, CHANNEL_RENDERERS) ?: return null
        val id = r.optString("channelId")
        if (id.isEmpty()) return null
        return ChannelItem().apply {
            this.id = id
            // With no url in the renderer, absolute gives "" and the id form is used; for example,
            // id "UC1" gives SITE plus "/channel/UC1".
            url = absolute(JsonPathReader.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", r))
                .ifEmpty { "$SITE/channel/$id" }
            title = text("title", r)
            image = parseThumbnailUrl(JsonPathReader.getArray("thumbnail.thumbnails", r))
            desc = text("descriptionSnippet", r)
            subscriberCount = text("subscriberCountText", r)
            videoCount = text("videoCountText", r)
            val button = JsonPathReader.getObject("subscribeButton.subscribeButtonRenderer", r)
            // A missing button means not subscribed and leaves all the subscribe and unsubscribe
            // request fields empty.
            isSubscribed = button?.optBoolean("subscribed") ?: false
            button?.let {
                subscribeUrl = JsonPathReader.getValue("onSubscribeEndpoints.commandMetadata.webCommandMetadata.apiUrl", it)
                subscribeParam = JsonPathReader.getValue("onSubscribeEndpoints.subscribeEndpoint", it)
                subscribeClickParams = JsonPathReader.getValue("onSubscribeEndpoints.clickTrackingParams", it)
                // unsubscribing goes through a confirm dialog, whose button holds the request
                val unsubscribe = JsonPathReader.getObject(
                    "onUnsubscribeEndpoints.signalServiceEndpoint.actions.openPopupAction.popup.confirmDialogRenderer.confirmButton.buttonRenderer.serviceEndpoint", it
                )
                unsubscribeUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", unsubscribe)
                unsubscribeParam = JsonPathReader.getValue("unsubscribeEndpoint", unsubscribe)
                unsubscribeClickParams = JsonPathReader.getValue("clickTrackingParams", unsubscribe)
            }
        }
    }

    fun parseChannel(json: JSONObject?): ChannelItem? = parseChannelItem(json)

    /** A playlist from a playlist renderer; null for anything else. */
    fun toPlaylistItem(json: JSONObject?): PlaylistItem? {
        val r = renderer(json, listOf("gridPlaylistRenderer", "playlistRenderer", "compactPlaylistRenderer")) ?: return null
        val id = r.optString("playlistId")
        if (id.isEmpty()) return null
        return PlaylistItem().apply {
            this.id = id
            url = "$SITE/playlist?list=$id"
            title = text("title", r)
            image = parseThumbnailUrl(
                JsonPathReader.getArray("thumbnail.thumbnails", r) ?: JsonPathReader.getArray("thumbnails.thumbnails", r)
            )
            // videoCountText is preferred, with the raw videoCount string as the fallback.
            videoCount = text("videoCountText", r).ifEmpty { r.optString("videoCount") }
            channelName = JsonPathReader.getValue("shortBylineText.runs.text", r)
            channelUrl = absolute(JsonPathReader.getValue("shortBylineText.runs.navigationEndpoint.commandMetadata.webCommandMetadata.url", r))
        }
    }

    /** The tabs of a channel menu (each a title and the endpoint that opens it). */
    fun parseTabList(items: String?): MutableList<ChannelTabInfo> {
        val list = mutableListOf<ChannelTabInfo>()
        // Null, empty or invalid input gives an empty list.
        val array = if (items.isNullOrEmpty()) null else runCatching { JSONArray(items) }.getOrNull()
        for (i in 0 until (array?.length() ?: 0)) {
            val item = array!!.optJSONObject(i) ?: continue
            // A tab may use navigationEndpoint or endpoint; with neither, the url and endpoint
            // fields are empty.
            val endpoint = item.optJSONObject("navigationEndpoint") ?: item.optJSONObject("endpoint")
            list.add(ChannelTabInfo().apply {
                title = item.optString("title").ifEmpty { text("title", item) }
                selected = item.optBoolean("selected")
                url = absolute(JsonPathReader.getValue("commandMetadata.webCommandMetadata.url", endpoint))
                clickTrackingParams = endpoint?.optString("clickTrackingParams") ?: ""
                this.endpoint = endpoint?.optJSONObject("browseEndpoint")?.toString() ?: ""
            })
        }
        return list
    }

    /** A comment from its commentRenderer (JSON text); [videoUrl] is the page it is on. */
    fun parseComment(commentRenderer: String?, videoUrl: String): CommentItem {
        // Null or invalid text gives an empty object, so the result is a CommentItem with empty
        // fields rather than an error.
        val r = runCatching { JSONObject(commentRenderer ?: "") }.getOrDefault(JSONObject())
        return CommentItem().apply {
            this.videoUrl = videoUrl
            id = r.optString("commentId")
            channelName = text("authorText", r)
            channelImage = parseThumbnailUrl(JsonPathReader.getArray("authorThumbnail.thumbnails", r))
            channelId = JsonPathReader.getValue("authorEndpoint.browseEndpoint.browseId", r)
            channelUrl = absolute(JsonPathReader.getValue("authorEndpoint.commandMetadata.webCommandMetadata.url", r))
            publishAt = text("publishedTimeText", r)
            // A comment with no vote count shows "0".
            likeCount = text("voteCount", r).ifEmpty { "0" }
            replyCount = r.optInt("replyCount", 0).toString()
            isLiked = r.optBoolean("isLiked")
            // The comment counts as the user's own when its author is the channel owner or when
            // its menu offers EDIT.
            isMyComment = r.optBoolean("authorIsChannelOwner") ||
                JsonPathReader.getValue("actionMenu.menuRenderer.items.menuNavigationItemRenderer.icon.iconType", r) == "EDIT"
            val runs = JsonPathReader.getArray("contentText.runs", r)
            commentMsgList = (0 until (runs?.length() ?: 0)).mapNotNull { runs!!.optJSONObject(it) }.map { run ->
                CommentMsg().also {
                    it.text = run.optString("text")
                    it.url = parseNavigationUrl(run.optJSONObject("navigationEndpoint"))
                }
            }.toMutableList()
            // The title and description are the message pieces' text joined together.
            title = commentMsgList.joinToString("") { it.text }
            desc = title
            val buttons = JsonPathReader.getObject("actionButtons.commentActionButtonsRenderer", r)
            applyToggle(likeAction, JsonPathReader.getObject("likeButton.toggleButtonRenderer", buttons))
            applyToggle(dislikeAction, JsonPathReader.getObject("dislikeButton.toggleButtonRenderer", buttons))
            // The like state comes from the renderer's isLiked flag, and the dislike state from
            // the dislike button's isToggled flag.
            likeAction.isToggled = isLiked
            dislikeAction.isToggled = JsonPathReader.getValue("dislikeButton.toggleButtonRenderer.isToggled", buttons) == "true"
            val reply = JsonPathReader.getObject(
                "replyButton.buttonRenderer.navigationEndpoint.createCommentReplyDialogEndpoint.dialog.commentReplyDialogRenderer.replyButton.buttonRenderer.serviceEndpoint",
                buttons
            )
            replyUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", reply)
            replyTrackingParams = reply?.optString("clickTrackingParams") ?: ""
            replyReplyParams = JsonPathReader.getValue("createCommentReplyEndpoint.createReplyParams", reply)
            val menu = JsonPathReader.getArray("actionMenu.menuRenderer.items", r)
            for (i in 0 until (menu?.length() ?: 0)) {
                val entry = renderer(menu!!.optJSONObject(i), listOf("menuNavigationItemRenderer", "menuServiceItemRenderer")) ?: continue
                val endpoint = entry.optJSONObject("serviceEndpoint") ?: entry.optJSONObject("navigationEndpoint") ?: continue
                val url = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", endpoint)
                val tracking = endpoint.optString("clickTrackingParams")
                // Only the EDIT and DELETE icons are read; other menu entries are ignored.
                when (JsonPathReader.getValue("icon.iconType", entry)) {
                    "EDIT" -> {
                        updateUrl = url; updateTrackingParams = tracking
                        // A reply carries updateCommentReplyEndpoint instead of
                        // updateCommentEndpoint, hence the fallback.
                        updateParams = JsonPathReader.getValue("updateCommentEndpoint.updateCommentParams", endpoint)
                            .ifEmpty { JsonPathReader.getValue("updateCommentReplyEndpoint.updateReplyParams", endpoint) }
                    }
                    "DELETE" -> {
                        deleteUrl = url; deleteTrackingParams = tracking
                        deleteParams = JsonPathReader.getValue("performCommentActionEndpoint.action", endpoint)
                    }
                }
            }
        }
    }

    fun parseItem(commentRenderer: String?, videoUrl: String): CommentItem = parseComment(commentRenderer, videoUrl)

    fun parseCommentItem(commentRenderer: String?, videoUrl: String): CommentItem = parseComment(commentRenderer, videoUrl)

    /** A like or dislike button: the request when it is off (default) and when it is on (toggled). */
    private fun applyToggle(action: com.ixvonex.extractor.dex.ytb.parse.bean.comment.CommentAction, toggle: JSONObject?) {
        // Without a toggle, the action keeps the values it already had.
        toggle ?: return
        val default = toggle.optJSONObject("defaultServiceEndpoint")
        val toggled = toggle.optJSONObject("toggledServiceEndpoint")
        action.defaultUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", default)
        action.defaultTrackingParams = default?.optString("clickTrackingParams") ?: ""
        action.defaultAction = JsonPathReader.getValue("performCommentActionEndpoint.action", default)
        action.toggledUrl = JsonPathReader.getValue("commandMetadata.webCommandMetadata.apiUrl", toggled)
        action.toggledTrackingParams = toggled?.optString("clickTrackingParams") ?: ""
        action.toggledAction = JsonPathReader.getValue("performCommentActionEndpoint.action", toggled)
    }

    /** The count of a comments header ("1,024 Comments" gives "1024"). */
    fun parseCommentCount(runs: String?): String = NumberParser.extractDigits(parseRunsText(runs)).ifEmpty { "0" }

    /**
     * A page that comes wrapped in a "response" member (the JSON form of a page) is unwrapped, so
     * paths read from the root as in the plain form.
     */
    fun normalizeRoot(root: JSONObject) {
        // A page without a "response" member is left as it is.
        val inner = root.optJSONObject("response") ?: return
        root.remove("response")
        // The wrapper is removed first, then each inner key is copied up, replacing any root key
        // of the same name.
        inner.keys().forEach { root.put(it, inner.get(it)) }
    }

    /** A list's continuation entry, if [item] is one, goes into [nextPage] and the cache under [pageName]. */
    fun fillParams(item: JSONObject?, pageName: String, nextPage: JsonObject) {
        // An item that is not a continuation returns at once, with nothing written.
        val endpoint = JsonPathReader.getObject("continuationItemRenderer.continuationEndpoint", item) ?: return
        val continuation = JsonPathReader.getValue("continuationCommand.token", endpoint)
        val clickTrackingParams = endpoint.optString("clickTrackingParams")
        // The cache is written even when a value is empty, so it replaces earlier entries for this
        // page name.
        TagCache.getInstance()[TagCache.continuationPrefix + pageName] = continuation
        TagCache.getInstance()[TagCache.clickTrackingParamsPrefix + pageName] = clickTrackingParams
        // nextPage gets the pair only when both values are non-empty; otherwise it is left as it
        // was.
        if (continuation.isNotEmpty() && clickTrackingParams.isNotEmpty()) {
            nextPage.addProperty("continuation", continuation)
            nextPage.addProperty("clickTrackingParams", clickTrackingParams)
        }
    }

    /**
     * Every video, channel and playlist under [node], in page order, as their beans' JSON; a
     * continuation met on the way goes into [nextPage] (see fillParams).
     */
    fun collectItems(node: Any?, pageName: String, nextPage: JsonObject, out: JsonArray = JsonArray()): JsonArray {
        // Strings, numbers and null nodes add nothing.
        when (node) {
            is JSONArray -> for (i in 0 until node.length()) collectItems(node.opt(i), pageName, nextPage, out)
            is JSONObject -> {
                // The menu is read from the same renderer that parseVideoItem chose. The video,
                // channel and playlist order decides the result when an object matches more than
                // one parser.
                val item = parseVideoItem(node)?.also { applyMenu(it, JsonPathReader.getValue("menu.menuRenderer.items", renderer(node, VIDEO_RENDERERS))) }
                    ?.convertToJson() ?: parseChannelItem(node)?.convertToJson() ?: toPlaylistItem(node)?.convertToJson()
                when {
                    item != null -> out.add(item)
                    // Recognized items and continuations are not searched further, so renderers
                    // nested inside them are never collected separately.
                    node.has("continuationItemRenderer") -> fillParams(node, pageName, nextPage)
                    else -> node.keys().forEach { collectItems(node.opt(it), pageName, nextPage, out) }
                }
            }
        }
        return out
    }

    /** The content of a browse page's selected tab (the first tab when none is marked). */
    fun selectedTab(root: JSONObject?): JSONObject? {
        val tabs = JsonPathReader.getArray("contents.twoColumnBrowseResultsRenderer.tabs", root) ?: return null
        val all = (0 until tabs.length()).mapNotNull { tabs.optJSONObject(it)?.optJSONObject("tabRenderer") }
        // The tab marked selected wins, otherwise the first tab is used; with no tabs the result
        // is null, and collectItems adds nothing for null.
        return (all.firstOrNull { it.optBoolean("selected") } ?: all.firstOrNull())?.optJSONObject("content")
    }
}
