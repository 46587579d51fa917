/*
 * Part of the stand-in video site (see SiteServer): the answer to one request, built from the
 * state as the site shapes its pages (renderers, endpoints, continuations). Request tokens of
 * this stand-in are plain text such as "like|c1" or "comments|v1|top|0".
 */
package standin.site

import com.google.gson.JsonObject
import standin.site.SiteState.Channel
import standin.site.SiteState.Comment
import standin.site.SiteState.Playlist
import standin.site.SiteState.Video

internal class Site(private val s: SiteState, private val c: Call) {
    private val me get() = s.channel(s.account.channel)!!

    fun answer(): Answer = when {
        c.path == "/" && c.method == "GET" -> homePage()
        c.path == "/watch" && c.query["pbj"] == "1" -> verifiedWatch()
        c.path == "/watch" -> watchPage()
        c.path.startsWith("/embed/") -> embedPage()
        c.path == "/get_video_info" -> videoInfo()
        c.path == "/api/stats/playback" -> stats { s.history.remove(it); s.history.add(0, it) }
        c.path == "/api/stats/watchtime" -> stats { s.watchTime[it] = (c.query["cmt"]?.toDoubleOrNull() ?: 0.0).toInt() }
        c.path == "/complete/search" -> suggestions()
        c.path == PLAYER_JS -> Answer(200, SignService.playerScript(), "text/javascript")
        c.path == SignService.PATH -> SignService.answer(c)
        c.method == "GET" && (c.path.startsWith("/@") || c.path.startsWith("/channel/")) -> channelPageHtml()
        c.path.startsWith("/youtubei/v1/") -> api(c.path.removePrefix("/youtubei/v1/"))
        else -> notFound()
    }

    private fun notFound() = Answer(404, "not found", "text/plain")

    private fun ok(json: JsonObject) = Answer(200, json.toString())

    // ---- pages

    /** The page config: API key, client, visitor, and the session when signed in. */
    private fun config(): JsonObject {
        val accept = c.header("accept-language")
        val language = accept.substringBefore(",").ifEmpty { "en" }
        val country = accept.substringAfter(",", "").substringBefore(";").ifEmpty { "US" }
        return obj(
            "INNERTUBE_API_KEY" to API_KEY, "INNERTUBE_CLIENT_VERSION" to CLIENT_VERSION,
            "INNERTUBE_CONTEXT_CLIENT_NAME" to 1, "INNERTUBE_CONTEXT_GL" to country, "INNERTUBE_CONTEXT_HL" to language,
            "VISITOR_DATA" to "standin-visitor", "XSRF_TOKEN" to XSRF_TOKEN, "jsUrl" to PLAYER_JS,
            "DELEGATED_SESSION_ID" to s.account.pageId.takeIf { c.signedIn },
            "SESSION_INDEX" to s.account.sessionIndex.takeIf { c.signedIn }
        )
    }

    private fun html(vararg scripts: String) = Answer(
        200, "<!DOCTYPE html><html><head>" + scripts.joinToString("") { "<script>$it</script>" } + "</head><body></body></html>",
        "text/html"
    )

    /**
     * The home page here carries the whole feed in its initial data with no continuation item,
     * while the real site sends a first batch and then a continuation; browseMore still pages the
     * same feed, 20 at a time, for a home|offset token.
     */
    private fun homePage() = html("ytcfg.set(${config()});", "var ytInitialData = ${browsePage(obj("richGridRenderer" to obj("contents" to feed())))};")

    /** The home feed; a featured tab ([channel]) holds one channel's videos. */
    private fun feed(channel: String? = null) = s.videos.filter { it.id !in s.notInterested && (channel == null || it.channel == channel) }.map { obj("richItemRenderer" to obj("content" to video(it))) }

    private fun watchPage(): Answer {
        val v = s.video(c.query["v"] ?: "") ?: return html(
            "var ytInitialPlayerResponse = ${obj("playabilityStatus" to obj("status" to "ERROR", "reason" to "Video unavailable"))};",
            "var ytInitialData = ${obj("contents" to obj("twoColumnWatchNextResults" to obj()))};"
        )
        return html("ytcfg.set(${config()});", "var ytInitialPlayerResponse = ${player(v)};", "var ytInitialData = ${watchNext(v)};")
    }

    /**
     * The watch page as data, after the age check (has_verified=1; the check's navigate action
     * points here): the full player response for a signed-in user, else the restricted one.
     */
    private fun verifiedWatch(): Answer {
        val v = s.video(c.query["v"] ?: "") ?: return notFound()
        val verified = c.signedIn && c.query["has_verified"] == "1" && c.form["command"].orEmpty().isNotEmpty()
        return Answer(200, arr(obj("page" to "watch"), obj("playerResponse" to player(v, ciphered = true, verified = verified))).toString())
    }

    /** The age check of a signed-in user: it sends the user on to the video it was asked for. */
    private fun verifyAge(): Answer {
        val url = c.string("nextEndpoint", "urlEndpoint", "url")
        val v = s.video(Call.parseForm(url.substringAfter("?", ""))["v"] ?: "")
            ?: return Answer(404, """{"error":{"code":404,"status":"NOT_FOUND"}}""")
        return ok(obj("actions" to arr(obj("navigateAction" to obj("endpoint" to obj("urlEndpoint" to obj("url" to "/watch?v=${v.id}&has_verified=1")))))))
    }

    /** The embedded player's page: where its script is and the signature timestamp it goes with. */
    private fun embedPage(): Answer {
        val v = s.video(c.path.removePrefix("/embed/")) ?: return notFound()
        return html("var ytcfg = {\"assets\":{\"js\":\"$PLAYER_JS\"},\"sts\":$STS,\"videoId\":\"${v.id}\"};")
    }

    /** The embedded player's video info (a form): its player response, which needs no age check. */
    private fun videoInfo(): Answer {
        val v = s.video(c.query["video_id"] ?: "") ?: return Answer(200, "status=fail&reason=Video+unavailable", "text/plain")
        val player = player(v, ciphered = true, verified = true)
        return Answer(200, "status=ok&player_response=" + java.net.URLEncoder.encode(player.toString(), "UTF-8"), "text/plain")
    }

    /**
     * The player response of [v]: a muxed and an audio format; with [ciphered] the audio format's
     * signature comes as a cipher that the player script's function turns back into it. A
     * restricted video that is not [verified] has only its status: the age check for a signed-in
     * user, sign-in otherwise.
     */
    private fun player(v: Video, ciphered: Boolean = false, verified: Boolean = false): JsonObject {
        if (v.restricted && !verified) return obj("playabilityStatus" to if (c.signedIn) {
            obj("status" to "AGE_CHECK_REQUIRED", "reason" to "This video may be inappropriate for some users.")
        } else {
            obj("status" to "LOGIN_REQUIRED", "reason" to "Sign in to confirm your age")
        })
        val ch = s.channel(v.channel)!!
        val stream = "https://media.standin.test/videoplayback?id=${v.id}"
        // Sizes come from the duration here, not from a real file: 16000 bytes a second for audio
        // and 60000 for format 18. A 120-second video therefore gets a clen of 1920000 and
        // 7200000, and the init and index ranges below are the same fixed bytes for every video.
        val audio = "$stream&itag=140&clen=${v.seconds * 16000L}"
        val audioFormat = if (ciphered) {
            "signatureCipher" to "s=" + java.net.URLEncoder.encode(SignService.cipher(SignService.signature(v.id, 140)), "UTF-8") +
                "&sp=sig&url=" + java.net.URLEncoder.encode(audio, "UTF-8")
        } else {
            "url" to "$audio&sig=${SignService.signature(v.id, 140)}"
        }
        return obj(
            "playabilityStatus" to obj("status" to "OK"),
            "videoDetails" to obj(
                "videoId" to v.id, "title" to v.title, "lengthSeconds" to v.seconds.toString(), "author" to ch.title,
                "channelId" to ch.id, "viewCount" to v.views.toString(), "isLive" to false, "thumbnail" to thumbs(thumb(v))
            ),
            "streamingData" to obj(
                "formats" to arr(obj("itag" to 18, "url" to "$stream&itag=18&clen=${v.seconds * 60000L}&sig=standin",
                    "mimeType" to "video/mp4; codecs=\"avc1.42001E, mp4a.40.2\"", "width" to 640, "height" to 360, "fps" to 30)),
                "adaptiveFormats" to arr(obj("itag" to 140, audioFormat,
                    "mimeType" to "audio/mp4; codecs=\"mp4a.40.2\"", "initRange" to obj("start" to "0", "end" to "631"),
                    "indexRange" to obj("start" to "632", "end" to "1000")))
            ),
            "playbackTracking" to obj(
                "videostatsPlaybackUrl" to obj("baseUrl" to "https://s.youtube.com/api/stats/playback?docid=${v.id}"),
                "videostatsWatchtimeUrl" to obj("baseUrl" to "https://s.youtube.com/api/stats/watchtime?docid=${v.id}")
            ),
            "microformat" to obj("playerMicroformatRenderer" to obj("title" to simple(v.title), "uploadDate" to "2024-01-01"))
        )
    }

    private fun watchNext(v: Video): JsonObject {
        val ch = s.channel(v.channel)!!
        val liked = v.id in s.liked
        val disliked = v.id in s.disliked
        val contents = arr(
            obj("videoPrimaryInfoRenderer" to obj(
                "title" to runs(v.title),
                "viewCount" to obj("videoViewCountRenderer" to obj("viewCount" to runs("${v.views} views"), "shortViewCount" to simple(short(v.views) + " views"))),
                "dateText" to simple(v.published),
                "videoActions" to obj("menuRenderer" to obj("topLevelButtons" to arr(
                    rating(v, "LIKE", liked, "like/like", "like/removelike"),
                    rating(v, "DISLIKE", disliked, "like/dislike", "like/removelike")
                )))
            )),
            obj("videoSecondaryInfoRenderer" to obj(
                "owner" to obj("videoOwnerRenderer" to obj(
                    "thumbnail" to thumbs(avatar(ch)), "title" to obj("runs" to arr(channelRun(ch))),
                    "subscriberCountText" to simple(short(ch.subscribers) + " subscribers")
                )),
                "description" to runs(v.description),
                "subscribeButton" to subscribeButton(ch)
            )),
            obj("itemSectionRenderer" to obj("contents" to arr(
                continuation("comments|${v.id}|top|0", "next")
            )))
        )
        val related = s.videos.filter { it.id != v.id }.map { video(it, "compactVideoRenderer") }
        return obj("contents" to obj("twoColumnWatchNextResults" to obj(
            "results" to obj("results" to obj("contents" to contents)),
            "secondaryResults" to obj("secondaryResults" to obj("results" to related))
        )))
    }

    // ---- renderers

    /** The like or dislike button of a video: [api] sets it, like/removelike takes it back. */
    private fun rating(v: Video, icon: String, toggled: Boolean, api: String, removeApi: String): JsonObject {
        // The count is how often the id appears in this one account's liked or disliked list, so
        // with the id listed once the label reads 0 or 1. The real site shows the total across all
        // viewers.
        val count = if (icon == "LIKE") s.liked.count { it == v.id } else s.disliked.count { it == v.id }
        val params = if (icon == "LIKE") "likeParams" else "dislikeParams"
        return obj("toggleButtonRenderer" to obj(
            "defaultIcon" to obj("iconType" to icon), "isToggled" to toggled,
            "defaultText" to obj("accessibility" to obj("accessibilityData" to obj("label" to "$count ${icon.lowercase()}s"))),
            "defaultServiceEndpoint" to endpoint(api, "likeEndpoint", obj("status" to icon, "target" to obj("videoId" to v.id), params to icon.lowercase())),
            "toggledServiceEndpoint" to endpoint(removeApi, "likeEndpoint", obj("status" to "INDIFFERENT", "target" to obj("videoId" to v.id), "removeLikeParams" to "remove"))
        ))
    }

    private fun thumb(v: Video) = "https://i.standin.test/vi/${v.id}/hqdefault.jpg"
    private fun avatar(ch: Channel) = "https://i.standin.test/ch/${ch.id}.jpg"
    private fun thumbs(url: String) = obj("thumbnails" to arr(obj("url" to url, "width" to 336, "height" to 188)))
    private fun simple(text: String) = obj("simpleText" to text)
    private fun runs(text: String) = obj("runs" to arr(obj("text" to text)))
    /**
     * Rounds down to whole thousands with no M or B, unlike the real site's short counts with one
     * decimal: 1500 gives "1K" and 2500000 gives "2500K".
     */
    private fun short(n: Long) = if (n >= 1000) "${n / 1000}K" else n.toString()
    /**
     * Minutes are not split into hours as they are on the real site, so 3725 seconds gives
     * "62:05", not "1:02:05".
     */
    private fun duration(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)

    /**
     * The click tracking value is fixed for each endpoint key, where the real site sends an opaque
     * token for each item.
     */
    private fun endpoint(api: String, key: String, value: Any, url: String? = null) = obj(
        "clickTrackingParams" to "ct-$key",
        "commandMetadata" to obj("webCommandMetadata" to obj("apiUrl" to "/youtubei/v1/$api", "url" to url)),
        key to value
    )

    private fun channelNav(ch: Channel) = obj(
        "clickTrackingParams" to "ct-channel",
        "commandMetadata" to obj("webCommandMetadata" to obj("url" to "/${ch.handle}")),
        "browseEndpoint" to obj("browseId" to ch.id, "canonicalBaseUrl" to "/${ch.handle}")
    )

    private fun channelRun(ch: Channel) = obj("text" to ch.title, "navigationEndpoint" to channelNav(ch))

    private fun continuation(token: String, api: String = "browse") = obj("continuationItemRenderer" to obj(
        "continuationEndpoint" to obj(
            "clickTrackingParams" to "ct-more",
            "commandMetadata" to obj("webCommandMetadata" to obj("apiUrl" to "/youtubei/v1/$api")),
            "continuationCommand" to obj("token" to token)
        )
    ))

    private fun editPlaylist(playlistId: String, videoId: String, add: Boolean) = obj(
        "playlistId" to playlistId,
        "actions" to arr(if (add) obj("addedVideoId" to videoId, "action" to "ACTION_ADD_VIDEO")
        else obj("removedVideoId" to videoId, "action" to "ACTION_REMOVE_VIDEO_BY_VIDEO_ID"))
    )

    private fun menuItem(icon: String, text: String, endpoint: JsonObject) =
        obj("menuServiceItemRenderer" to obj("text" to runs(text), "icon" to obj("iconType" to icon), "serviceEndpoint" to endpoint))

    /** A video in a list: renderer [key], with its watch-later toggle and its menu. */
    private fun video(v: Video, key: String = "videoRenderer", extraMenu: List<JsonObject> = emptyList()): JsonObject {
        val ch = s.channel(v.channel)!!
        val inWatchLater = v.id in s.watchLater
        val menu = mutableListOf(
            menuItem("WATCH_LATER", "Save to Watch later", endpoint("browse/edit_playlist", "playlistEditEndpoint", editPlaylist("WL", v.id, true))),
            menuItem("PLAYLIST_ADD", "Save to playlist", endpoint("playlist/get_add_to_playlist", "addToPlaylistServiceEndpoint", obj("videoId" to v.id))),
            menuItem("NOT_INTERESTED", "Not interested", endpoint("feedback", "feedbackEndpoint", obj("feedbackToken" to "notinterested|${v.id}")))
        )
        menu.addAll(extraMenu)
        val toggle = obj("thumbnailOverlayToggleButtonRenderer" to obj(
            "isToggled" to inWatchLater,
            "untoggledIcon" to obj("iconType" to if (inWatchLater) "DELETE" else "WATCH_LATER"),
            "untoggledServiceEndpoint" to endpoint("browse/edit_playlist", "playlistEditEndpoint", editPlaylist("WL", v.id, !inWatchLater))
        ))
        return obj(key to obj(
            "videoId" to v.id, "title" to runs(v.title), "descriptionSnippet" to runs(v.description),
            "thumbnail" to thumbs(thumb(v)), "lengthText" to simple(duration(v.seconds)),
            "viewCountText" to simple("${v.views} views"), "shortViewCountText" to simple(short(v.views) + " views"),
            "publishedTimeText" to simple(v.published), "ownerText" to obj("runs" to arr(channelRun(ch))),
            "shortBylineText" to obj("runs" to arr(channelRun(ch))), "isPlayable" to true,
            "channelThumbnailSupportedRenderers" to obj("channelThumbnailWithLinkRenderer" to obj("thumbnail" to thumbs(avatar(ch)))),
            "channelThumbnail" to thumbs(avatar(ch)),
            "navigationEndpoint" to obj("watchEndpoint" to obj("videoId" to v.id)),
            "thumbnailOverlays" to arr(obj("thumbnailOverlayTimeStatusRenderer" to obj("text" to simple(duration(v.seconds)), "style" to "DEFAULT")), toggle,
                s.watchTime[v.id]?.takeIf { c.signedIn }?.let { obj("thumbnailOverlayResumePlaybackRenderer" to obj("percentDurationWatched" to minOf(100, it * 100 / v.seconds))) }),
            "menu" to obj("menuRenderer" to obj("items" to menu))
        ))
    }

    private fun subscribeButton(ch: Channel) = obj("subscribeButtonRenderer" to obj(
        "subscribed" to (ch.id in s.subscriptions),
        "onSubscribeEndpoints" to arr(endpoint("subscription/subscribe", "subscribeEndpoint", obj("channelIds" to arr(ch.id), "params" to "subscribe"))),
        "onUnsubscribeEndpoints" to arr(obj("signalServiceEndpoint" to obj("actions" to arr(obj("openPopupAction" to obj("popup" to obj(
            "confirmDialogRenderer" to obj("confirmButton" to obj("buttonRenderer" to obj(
                "serviceEndpoint" to endpoint("subscription/unsubscribe", "unsubscribeEndpoint", obj("channelIds" to arr(ch.id), "params" to "unsubscribe"))
            )))
        )))))))
    ))

    private fun channel(ch: Channel, key: String = "channelRenderer") = obj(key to obj(
        "channelId" to ch.id, "title" to simple(ch.title), "thumbnail" to thumbs(avatar(ch)),
        "descriptionSnippet" to runs(ch.description), "subscriberCountText" to simple(short(ch.subscribers) + " subscribers"),
        "videoCountText" to runs("${s.videos.count { it.channel == ch.id }} videos"),
        "navigationEndpoint" to channelNav(ch), "subscribeButton" to subscribeButton(ch)
    ))

    private fun playlist(p: Playlist, key: String = "gridPlaylistRenderer") = obj(key to obj(
        "playlistId" to p.id, "title" to runs(p.title),
        "thumbnail" to thumbs(p.videos.firstOrNull()?.let { s.video(it) }?.let { thumb(it) } ?: ""),
        "videoCountText" to runs("${p.videos.size} videos"),
        "shortBylineText" to obj("runs" to arr(channelRun(s.channel(p.channel)!!)))
    ))

    private fun browsePage(content: JsonObject, extra: JsonObject? = null) = obj(
        "contents" to obj("twoColumnBrowseResultsRenderer" to obj(
            "tabs" to arr(obj("tabRenderer" to obj("selected" to true, "content" to content))),
            "secondaryContents" to extra
        ))
    )

    private fun section(vararg items: Any?) = obj("itemSectionRenderer" to obj("contents" to arr(*items)))

    private fun shelf(title: String, icon: String?, items: List<JsonObject>, count: String? = null) = obj("shelfRenderer" to obj(
        "title" to runs(title), "icon" to icon?.let { obj("iconType" to it) }, "titleAnnotation" to count?.let { simple(it) },
        "content" to obj("gridRenderer" to obj("items" to items))
    ))

    /** One page of [items] from [offset]; a continuation "[kind]|[offset + PAGE]" when more remain. */
    private fun page(items: List<JsonObject>, kind: String, offset: Int, api: String = "browse"): List<JsonObject> =
        items.drop(offset).take(PAGE) + if (items.size > offset + PAGE) listOf(continuation("$kind|${offset + PAGE}", api)) else emptyList()

    private fun appended(items: List<JsonObject>, key: String = "onResponseReceivedActions") =
        ok(obj(key to arr(obj("appendContinuationItemsAction" to obj("continuationItems" to items)))))

    // ---- API

    private fun needsAccount(answer: () -> Answer) = if (c.signedIn) answer() else Answer(401, """{"error":{"code":401,"status":"UNAUTHENTICATED"}}""")

    private fun api(name: String): Answer = when (name) {
        "browse" -> browse()
        "guide" -> needsAccount { guide() }
        "account/account_menu" -> needsAccount { accountMenu() }
        "search" -> search()
        "player" -> s.video(c.string("videoId"))?.let { ok(player(it, ciphered = true)) }
            ?: ok(obj("playabilityStatus" to obj("status" to "ERROR", "reason" to "Video unavailable")))
        "next", "comment/get_comment_replies" -> next()
        "verify_age" -> needsAccount { verifyAge() }
        "notification/get_unseen_count" -> needsAccount {
            ok(obj("actions" to arr(obj("updateNotificationsUnseenCountAction" to obj("unseenCount" to s.unseen)))))
        }
        "notification/get_notification_menu" -> needsAccount { notifications() }
        "notification/record_interactions" -> needsAccount { recordInteraction() }
        "notification/opt_out" -> needsAccount { optOut() }
        "feedback" -> needsAccount { feedback() }
        "like/like", "like/dislike", "like/removelike" -> needsAccount { rate(name.substringAfter("/")) }
        "subscription/subscribe", "subscription/unsubscribe" -> needsAccount { subscribe(name.endsWith("/subscribe")) }
        "browse/edit_playlist" -> needsAccount { editPlaylist() }
        "playlist/create" -> needsAccount { createPlaylist() }
        "playlist/get_add_to_playlist" -> needsAccount { addToPlaylistMenu() }
        "comment/create_comment", "comment/create_comment_reply" -> needsAccount { createComment(name.endsWith("reply")) }
        "comment/update_comment", "comment/update_comment_reply" -> needsAccount { updateComment(name.endsWith("reply")) }
        "comment/perform_comment_action" -> needsAccount { commentActions() }
        else -> notFound()
    }

    private fun browse(): Answer {
        val token = c.string("continuation")
        if (token.isNotEmpty()) return browseMore(token)
        val id = c.string("browseId")
        return when {
            id == "FElibrary" -> needsAccount { library() }
            id == "FEhistory" -> needsAccount { history(0) }
            id == "FEsubscriptions" -> needsAccount { ok(browsePage(obj("sectionListRenderer" to obj("contents" to subscriptionFeed(0))))) }
            id == "FEchannels" -> needsAccount { ok(browsePage(obj("sectionListRenderer" to obj("contents" to subscribedChannels(0))))) }
            id.startsWith("VL") -> playlistPage(id.removePrefix("VL"))
            id == "FEtrending" -> ok(trending(c.string("params").ifEmpty { TRENDING_TABS[0].first }))
            id == "FEwhat_to_watch" -> ok(browsePage(obj("richGridRenderer" to obj("contents" to feed(c.string("params"))))))
            else -> s.channel(id)?.let { ok(channelPage(it, c.string("params").ifEmpty { "home" })) } ?: notFound()
        }
    }

    private fun browseMore(token: String): Answer {
        val parts = token.split("|")
        val offset = parts.last().toIntOrNull() ?: 0
        return when (parts[0]) {
            "home" -> appended(page(feed(), "home", offset))
            "history" -> appended(historyItems(offset))
            "subscriptions" -> appended(subscriptionFeed(offset))
            "channels" -> appended(subscribedChannels(offset))
            "playlist" -> appended(playlistItems(s.playlist(parts[1]) ?: return notFound(), offset))
            else -> notFound()
        }
    }

    private fun library(): Answer {
        val history = s.history.mapNotNull { s.video(it) }.map { video(it, "gridVideoRenderer") }
        val later = s.watchLater.mapNotNull { s.video(it) }.map { video(it, "gridVideoRenderer") }
        val liked = s.liked.mapNotNull { s.video(it) }.map { video(it, "gridVideoRenderer") }
        val playlists = s.playlists.filter { it.channel == me.id || it.id in s.likedPlaylists }.map { playlist(it) }
        return ok(browsePage(obj("sectionListRenderer" to obj("contents" to arr(
            section(shelf("History", "WATCH_HISTORY", history)),
            section(shelf("Watch later", "WATCH_LATER", later, later.size.toString())),
            section(shelf("Playlists", "PLAYLISTS", playlists)),
            section(shelf("Liked videos", "LIKE", liked, liked.size.toString()))
        )))))
    }

    private fun historyItems(offset: Int): List<JsonObject> {
        val videos = s.history.mapNotNull { s.video(it) }.map { v ->
            val removal = endpoint("feedback", "feedbackEndpoint", obj("feedbackToken" to "history.remove|${v.id}"))
            val remove = obj("buttonRenderer" to obj("icon" to obj("iconType" to "CLOSE"), "serviceEndpoint" to removal))
            video(v, extraMenu = listOf(menuItem("REMOVE", "Remove from watch history", removal))).apply { getAsJsonObject("videoRenderer").getAsJsonObject("menu").getAsJsonObject("menuRenderer").add("topLevelButtons", arr(remove)) }
        }
        return listOf(section(*page(videos, "history", offset).toTypedArray()))
    }

    private fun history(offset: Int): Answer {
        fun action(icon: String, token: String) = obj("buttonRenderer" to obj(
            "icon" to obj("iconType" to icon),
            "navigationEndpoint" to obj("confirmDialogEndpoint" to obj("content" to obj("confirmDialogRenderer" to obj(
                "confirmEndpoint" to endpoint("feedback", "feedbackEndpoint", obj("feedbackToken" to token))
            ))))
        ))
        val actions = obj("browseFeedActionsRenderer" to obj("contents" to arr(
            action("DELETE", "history.clear"),
            if (s.historyPaused) action("PLAY_OUTLINED", "history.resume") else action("PAUSE_OUTLINED", "history.pause")
        )))
        return ok(browsePage(obj("sectionListRenderer" to obj("contents" to historyItems(offset))), actions))
    }

    private fun subscriptionFeed(offset: Int): List<JsonObject> {
        val videos = s.videos.filter { it.channel in s.subscriptions && it.id !in s.notInterested }.map { video(it) }
        return page(videos, "subscriptions", offset).map { item ->
            if (item.has("continuationItemRenderer")) item else section(shelf("Latest", null, listOf(item)))
        }
    }

    private fun subscribedChannels(offset: Int): List<JsonObject> {
        val channels = s.subscriptions.mapNotNull { s.channel(it) }.map { channel(it) }
        val items = page(channels, "channels", offset)
        return listOf(section(obj("shelfRenderer" to obj("content" to obj("expandedShelfContentsRenderer" to obj(
            "items" to items.filter { !it.has("continuationItemRenderer") }
        )))))) + items.filter { it.has("continuationItemRenderer") }
    }

    private fun playlistItems(p: Playlist, offset: Int): List<JsonObject> {
        val videos = p.videos.mapNotNull { s.video(it) }.map { v ->
            val extra = when (p.id) {
                "LL" -> listOf(menuItem("DELETE", "Remove from Liked videos",
                    endpoint("like/removelike", "likeEndpoint", obj("status" to "INDIFFERENT", "target" to obj("videoId" to v.id), "removeLikeParams" to "remove"))))
                else -> listOf(menuItem("DELETE", "Remove from ${p.title}",
                    endpoint("browse/edit_playlist", "playlistEditEndpoint", editPlaylist(p.id, v.id, false))))
            }
            video(v, "playlistVideoRenderer", extra)
        }
        return page(videos, "playlist|${p.id}", offset)
    }

    /** A playlist, or the user's own lists: LL (liked) and WL (watch later). */
    private fun userPlaylist(id: String): Playlist? = when (id) {
        "LL" -> Playlist().apply { this.id = "LL"; title = "Liked videos"; channel = me.id; videos = s.liked; privacy = "PRIVATE" }
        "WL" -> Playlist().apply { this.id = "WL"; title = "Watch later"; channel = me.id; videos = s.watchLater; privacy = "PRIVATE" }
        else -> s.playlist(id)
    }

    private fun playlistPage(id: String): Answer {
        if ((id == "LL" || id == "WL") && !c.signedIn) return Answer(401, "{}")
        val p = userPlaylist(id) ?: return notFound()
        val liked = p.id in s.likedPlaylists
        val like = endpoint("like/like", "likeEndpoint", obj("status" to "LIKE", "target" to obj("playlistId" to p.id)))
        val unlike = endpoint("like/removelike", "likeEndpoint", obj("status" to "INDIFFERENT", "target" to obj("playlistId" to p.id)))
        val header = obj("playlistHeaderRenderer" to obj(
            "playlistId" to p.id, "title" to simple(p.title), "numVideosText" to runs("${p.videos.size} videos"),
            "descriptionText" to simple(""), "privacy" to p.privacy, "viewCountText" to simple("${p.views} views"),
            "ownerText" to obj("runs" to arr(channelRun(s.channel(p.channel)!!))),
            "saveButton" to obj("toggleButtonRenderer" to obj(
                "isToggled" to liked, "defaultIcon" to obj("iconType" to "PLAYLIST_ADD"),
                "defaultServiceEndpoint" to like, "toggledServiceEndpoint" to unlike
            ))
        ))
        val list = obj("playlistVideoListRenderer" to obj("playlistId" to p.id, "contents" to playlistItems(p, 0)))
        return ok(browsePage(obj("sectionListRenderer" to obj("contents" to arr(section(list))))).apply { add("header", header) })
    }

    private fun channelPageHtml(): Answer {
        val parts = c.path.trim('/').split("/")
        val ch = (if (parts[0] == "channel") s.channel(parts.getOrElse(1) { "" }) else s.channels.firstOrNull { it.handle == parts[0] })
            ?: return notFound()
        val tab = parts.getOrElse(if (parts[0] == "channel") 2 else 1) { "home" }.let { if (it == "featured") "home" else it }
        if (tab !in CHANNEL_TABS) return notFound()
        return html("ytcfg.set(${config()});", "var ytInitialData = ${channelPage(ch, tab)};")
    }

    /** A channel's page with [tab] open: its header, metadata and tabs. */
    private fun channelPage(ch: Channel, tab: String): JsonObject {
        val videos = s.videos.filter { it.channel == ch.id }
        val playlists = s.playlists.filter { it.channel == ch.id && it.privacy == "PUBLIC" }
        val content = when (tab) {
            "home" -> obj("sectionListRenderer" to obj("contents" to arr(
                section(obj("shelfRenderer" to obj("title" to runs("Videos"), "content" to obj("horizontalListRenderer" to obj(
                    "items" to videos.map { video(it, "gridVideoRenderer") }))))),
                section(obj("shelfRenderer" to obj("title" to runs("Playlists"), "content" to obj("horizontalListRenderer" to obj(
                    "items" to playlists.map { playlist(it) })))))
            )))
            "videos" -> obj("richGridRenderer" to obj("contents" to videos.map { obj("richItemRenderer" to obj("content" to video(it))) }))
            "playlists" -> obj("sectionListRenderer" to obj("contents" to arr(section(obj("gridRenderer" to obj("items" to playlists.map { playlist(it) }))))))
            "channels" -> obj("sectionListRenderer" to obj(
                "contents" to arr(section(obj("gridRenderer" to obj("items" to
                    s.channels.filter { it.id != ch.id && it.id != s.account.channel }.map { channel(it, "gridChannelRenderer") })))),
                "subMenu" to obj("channelSubMenuRenderer" to obj("contentTypeSubMenuItems" to arr(
                    obj("title" to "Featured channels", "selected" to true, "endpoint" to channelTab(ch, "channels"))
                )))
            ))
            else -> obj("sectionListRenderer" to obj("contents" to arr(section(obj("channelAboutFullMetadataRenderer" to obj(
                "description" to simple(ch.description), "joinedDateText" to runs("Joined ${ch.joined}"),
                "viewCountText" to simple("${ch.views} views"),
                "primaryLinks" to ch.links.map { obj("title" to simple(it.title), "navigationEndpoint" to obj("urlEndpoint" to obj("url" to it.url))) }
            ))))))
        }
        return obj(
            "header" to obj("c4TabbedHeaderRenderer" to obj(
                "channelId" to ch.id, "title" to ch.title, "navigationEndpoint" to channelNav(ch), "avatar" to thumbs(avatar(ch)),
                "banner" to thumbs("https://i.standin.test/banner/${ch.id}.jpg"),
                "subscriberCountText" to simple(short(ch.subscribers) + " subscribers"),
                "videosCountText" to runs("${videos.size} videos"), "subscribeButton" to subscribeButton(ch)
            )),
            "metadata" to obj("channelMetadataRenderer" to obj(
                "title" to ch.title, "description" to ch.description, "channelUrl" to "https://www.youtube.com/channel/${ch.id}"
            )),
            "contents" to obj("twoColumnBrowseResultsRenderer" to obj("tabs" to CHANNEL_TABS.map { t ->
                obj("tabRenderer" to obj("title" to t.replaceFirstChar { it.uppercase() }, "selected" to (t == tab),
                    "endpoint" to channelTab(ch, t), "content" to if (t == tab) content else null))
            }))
        )
    }

    private fun channelTab(ch: Channel, tab: String) = obj(
        "clickTrackingParams" to "ct-tab-$tab",
        "commandMetadata" to obj("webCommandMetadata" to obj("url" to "/${ch.handle}/$tab", "apiUrl" to "/youtubei/v1/browse")),
        "browseEndpoint" to obj("browseId" to ch.id, "params" to tab)
    )

    /** The trending page with tab [open] (its params): the videos trending there, the other tabs. */
    private fun trending(open: String): JsonObject {
        val category = TRENDING_TABS.firstOrNull { it.first == open }?.second?.lowercase()
        val shelf = obj("shelfRenderer" to obj("title" to runs("Trending"), "content" to obj("expandedShelfContentsRenderer" to obj(
            "items" to s.videos.filter { it.trending == category }.map { video(it) }))))
        return obj("contents" to obj("twoColumnBrowseResultsRenderer" to obj("tabs" to TRENDING_TABS.map { (key, title) ->
            obj("tabRenderer" to obj(
                "title" to title, "selected" to (key == open),
                "endpoint" to obj("clickTrackingParams" to "ct-trending-$key",
                    "commandMetadata" to obj("webCommandMetadata" to obj("url" to "/feed/trending?bp=$key")),
                    "browseEndpoint" to obj("browseId" to "FEtrending", "params" to key)),
                "content" to if (key == open) obj("sectionListRenderer" to obj("contents" to arr(section(shelf)))) else null
            ))
        })))
    }

    private fun guide() = ok(obj("items" to arr(obj("guideSubscriptionsSectionRenderer" to obj(
        "items" to s.subscriptions.mapNotNull { s.channel(it) }.map { ch ->
            obj("guideEntryRenderer" to obj(
                "formattedTitle" to simple(ch.title), "thumbnail" to thumbs(avatar(ch)), "navigationEndpoint" to channelNav(ch),
                "presentationStyle" to if (s.videos.any { it.channel == ch.id && it.published.contains("day") }) "GUIDE_ENTRY_PRESENTATION_STYLE_NEW_CONTENT" else ""
            ))
        }
    )))))

    private fun accountMenu() = ok(obj("actions" to arr(obj("openPopupAction" to obj("popup" to obj("multiPageMenuRenderer" to obj(
        "header" to obj("activeAccountHeaderRenderer" to obj(
            "accountName" to simple(s.account.name), "email" to simple(s.account.email), "accountPhoto" to thumbs(avatar(me))
        )),
        "sections" to arr(obj("multiPageMenuSectionRenderer" to obj("items" to arr(obj("compactLinkRenderer" to obj(
            "icon" to obj("iconType" to "ACCOUNT_BOX"), "title" to simple("Your channel"), "navigationEndpoint" to channelNav(me)
        ))))))
    )))))))

    private fun search(): Answer {
        val token = c.string("continuation")
        val query = if (token.isNotEmpty()) token.split("|")[1] else c.string("query")
        val offset = if (token.isNotEmpty()) token.split("|").last().toInt() else 0
        val words = query.lowercase().split(" ").filter { it.isNotBlank() }
        if (words.isEmpty()) return Answer(400, """{"error":{"code":400,"message":"Request contains an invalid argument."}}""")
        fun matches(text: String) = words.isNotEmpty() && words.all { text.lowercase().contains(it) }
        // Results come grouped by kind, channels first, then videos, then playlists, each in state
        // order, rather than ranked by relevance as on the real site.
        val results = s.channels.filter { matches(it.title) }.map { channel(it) } +
            s.videos.filter { matches(it.title + " " + it.description) }.map { video(it) } +
            s.playlists.filter { it.privacy == "PUBLIC" && matches(it.title) }.map { playlist(it, "playlistRenderer") }
        val items = page(results, "search|$query", offset, "search")
        if (token.isNotEmpty()) {
            return ok(obj("onResponseReceivedCommands" to arr(obj("appendContinuationItemsAction" to obj("continuationItems" to items)))))
        }
        return ok(obj("contents" to obj("twoColumnSearchResultsRenderer" to obj("primaryContents" to obj("sectionListRenderer" to obj(
            "contents" to arr(section(*items.toTypedArray()))
        ))))))
    }

    private fun suggestions(): Answer {
        val q = c.query["q"].orEmpty().lowercase()
        val found = s.suggestions.filter { q.isNotEmpty() && it.startsWith(q) }
        return Answer(200, ")]}'" + arr(q, found.map { arr(it, 0) }, obj()).toString(), "text/javascript")
    }

    // ---- comments

    private fun commentRenderer(cm: Comment, thread: Comment): JsonObject {
        val author = s.channel(cm.author)!!
        val mine = cm.author == me.id && c.signedIn
        val liked = cm.id in s.likedComments
        val disliked = cm.id in s.dislikedComments
        fun vote(action: String) = endpoint("comment/perform_comment_action", "performCommentActionEndpoint", obj("action" to "$action|${cm.id}"))
        val menu = if (!mine) arr() else arr(
            obj("menuNavigationItemRenderer" to obj("icon" to obj("iconType" to "EDIT"), "navigationEndpoint" to
                if (cm === thread) endpoint("comment/update_comment", "updateCommentEndpoint", obj("updateCommentParams" to cm.id))
                else endpoint("comment/update_comment_reply", "updateCommentReplyEndpoint", obj("updateReplyParams" to cm.id)))),
            obj("menuServiceItemRenderer" to obj("icon" to obj("iconType" to "DELETE"), "serviceEndpoint" to vote("delete")))
        )
        return obj("commentRenderer" to obj(
            "commentId" to cm.id, "authorText" to simple(author.title), "authorThumbnail" to thumbs(avatar(author)),
            "authorEndpoint" to channelNav(author), "contentText" to runs(cm.text), "publishedTimeText" to runs(cm.published),
            "voteCount" to simple((cm.likes + if (liked) 1 else 0).toString()), "isLiked" to liked,
            "authorIsChannelOwner" to mine, "replyCount" to cm.replies.size,
            "actionButtons" to obj("commentActionButtonsRenderer" to obj(
                "likeButton" to obj("toggleButtonRenderer" to obj("isToggled" to liked,
                    "defaultServiceEndpoint" to vote("like"), "toggledServiceEndpoint" to vote("unlike"))),
                "dislikeButton" to obj("toggleButtonRenderer" to obj("isToggled" to disliked,
                    "defaultServiceEndpoint" to vote("dislike"), "toggledServiceEndpoint" to vote("undislike"))),
                "replyButton" to obj("buttonRenderer" to obj("navigationEndpoint" to obj("createCommentReplyDialogEndpoint" to obj("dialog" to obj(
                    "commentReplyDialogRenderer" to obj("replyButton" to obj("buttonRenderer" to obj("serviceEndpoint" to
                        endpoint("comment/create_comment_reply", "createCommentReplyEndpoint", obj("createReplyParams" to thread.id)))))
                )))))
            )),
            "actionMenu" to obj("menuRenderer" to obj("items" to menu))
        ))
    }

    private fun thread(cm: Comment) = obj("commentThreadRenderer" to obj(
        "comment" to commentRenderer(cm, cm),
        "replies" to if (cm.replies.isEmpty()) null else obj("commentRepliesRenderer" to obj("contents" to arr(continuation("replies|${cm.id}|0", "next"))))
    ))

    private fun next(): Answer {
        if (c.string("continuation").isEmpty() && c.string("videoId").isNotEmpty()) return notificationComments()
        val parts = c.string("continuation").split("|")
        return when (parts[0]) {
            "comments" -> comments(parts[1], parts[2], parts[3].toInt())
            "replies" -> replies(parts[1], parts[2].toInt())
            else -> notFound()
        }
    }

    private fun comments(videoId: String, sort: String, offset: Int): Answer {
        s.video(videoId) ?: return notFound()
        val all = s.comments.filter { it.video == videoId }.let { list -> if (sort == "new") list.reversed() else list.sortedByDescending { it.likes } }
        val items = page(all.map { thread(it) }, "comments|$videoId|$sort", offset, "next")
        if (offset > 0) return appended(items, "onResponseReceivedEndpoints")
        fun sortItem(title: String, key: String) = obj("title" to title, "serviceEndpoint" to obj(
            "continuationCommand" to obj("token" to "comments|$videoId|$key|0", "command" to obj("clickTrackingParams" to "ct-sort-$key"))
        ))
        val header = obj("commentsHeaderRenderer" to obj(
            "commentsCount" to runs(all.size.toString()),
            "createRenderer" to obj("commentSimpleboxRenderer" to obj(
                // the step that asks a user without a channel to make one first
                "zeroStep" to obj("createChannelText" to simple("Create a channel to comment")).takeUnless { c.signedIn && s.account.channel.isNotEmpty() },
                "submitButton" to obj("buttonRenderer" to obj("serviceEndpoint" to
                    endpoint("comment/create_comment", "createCommentEndpoint", obj("createCommentParams" to videoId))))
            )),
            "sortMenu" to obj("sortFilterSubMenuRenderer" to obj("subMenuItems" to arr(sortItem("Top comments", "top"), sortItem("Newest first", "new"))))
        ))
        return ok(obj("onResponseReceivedEndpoints" to arr(
            obj("reloadContinuationItemsCommand" to obj("slot" to "RELOAD_CONTINUATION_SLOT_HEADER", "continuationItems" to arr(header))),
            obj("reloadContinuationItemsCommand" to obj("slot" to "RELOAD_CONTINUATION_SLOT_BODY", "continuationItems" to items))
        )))
    }

    /**
     * The comments a comment notification opens (params: the linked comment's id): its thread
     * first, the linked reply shown in it, then the video's other threads.
     */
    private fun notificationComments(): Answer {
        val v = s.video(c.string("videoId")) ?: return notFound()
        val (linked, thread) = s.comment(c.string("params")) ?: return notFound()
        val first = thread(thread).apply {
            if (linked !== thread) getAsJsonObject("commentThreadRenderer").add("replies", obj("commentRepliesRenderer" to obj(
                "contents" to arr(commentRenderer(linked, thread), continuation("replies|${thread.id}|0", "next"))
            )))
        }
        val others = s.comments.filter { it.video == v.id && it !== thread }.map { thread(it) }
        return ok(obj(
            "header" to obj("notificationCommentsHeaderRenderer" to obj("title" to simple("Comments on ${v.title}"), "thumbnail" to thumbs(thumb(v)))),
            "onResponseReceivedEndpoints" to arr(obj("reloadContinuationItemsCommand" to obj("continuationItems" to listOf(first) + others)))
        ))
    }

    private fun replies(commentId: String, offset: Int): Answer {
        val (thread, _) = s.comment(commentId) ?: return notFound()
        val all = thread.replies.map { commentRenderer(it, thread) }
        val items = all.drop(offset).take(PAGE).toMutableList<JsonObject>()
        if (all.size > offset + PAGE) items.add(obj("continuationItemRenderer" to obj("button" to obj("buttonRenderer" to obj("command" to obj(
            "clickTrackingParams" to "ct-more-replies",
            "commandMetadata" to obj("webCommandMetadata" to obj("apiUrl" to "/youtubei/v1/next")),
            "continuationCommand" to obj("token" to "replies|$commentId|${offset + PAGE}")
        ))))))
        return appended(items, "onResponseReceivedEndpoints")
    }

    private fun createComment(reply: Boolean): Answer {
        val text = c.string("commentText")
        val target = c.string(if (reply) "createReplyParams" else "createCommentParams")
        val comment = Comment().apply { author = me.id; this.text = text; published = "just now" }
        return if (reply) {
            val (thread, _) = s.comment(target) ?: return notFound()
            comment.id = s.newId(thread.id + "r")
            comment.video = thread.video
            thread.replies.add(comment)
            ok(obj("actions" to arr(obj("createCommentReplyAction" to obj(
                "actionResult" to obj("status" to "STATUS_SUCCEEDED"), "contents" to commentRenderer(comment, thread)
            )))))
        } else {
            s.video(target) ?: return notFound()
            comment.id = s.newId("c")
            comment.video = target
            s.comments.add(0, comment)
            ok(obj("actions" to arr(obj("createCommentAction" to obj(
                "actionResult" to obj("status" to "STATUS_SUCCEEDED"), "contents" to thread(comment)
            )))))
        }
    }

    private fun updateComment(reply: Boolean): Answer {
        val id = c.string(if (reply) "updateReplyParams" else "updateCommentParams")
        val (comment, thread) = s.comment(id) ?: return notFound()
        if (comment.author != me.id) return Answer(403, "{}")
        comment.text = c.string(if (reply) "replyText" else "commentText")
        val key = if (reply) "updateCommentReplyAction" else "updateCommentAction"
        return ok(obj("actions" to arr(obj(key to obj(
            "actionResult" to obj("status" to "STATUS_SUCCEEDED"), "contents" to commentRenderer(comment, thread)
        )))))
    }

    private fun commentActions(): Answer {
        val results = c.body.getAsJsonArray("actions")?.map { action ->
            val (kind, id) = action.asString.split("|").let { it[0] to it.getOrElse(1) { "" } }
            val (comment, thread) = s.comment(id) ?: return notFound()
            when (kind) {
                "like" -> { s.likedComments.add(id); s.dislikedComments.remove(id) }
                "unlike" -> s.likedComments.remove(id)
                "dislike" -> { s.dislikedComments.add(id); s.likedComments.remove(id) }
                "undislike" -> s.dislikedComments.remove(id)
                "delete" -> {
                    if (comment.author != me.id) return Answer(403, "{}")
                    if (comment === thread) s.comments.remove(comment) else thread.replies.remove(comment)
                    return ok(obj("actions" to arr(obj("removeCommentAction" to obj("actionResult" to obj("status" to "STATUS_SUCCEEDED"))))))
                }
                else -> return notFound()
            }
            obj("status" to "STATUS_SUCCEEDED")
        } ?: return notFound()
        return ok(obj("actionResults" to results))
    }

    // ---- the user's actions

    private fun toast(text: String) = ok(obj("actions" to arr(obj("openPopupAction" to obj(
        "popupType" to "TOAST", "popup" to obj("notificationActionRenderer" to obj("responseText" to simple(text)))
    )))))

    /** A like, dislike or its removal, on a video or a playlist (the body's target). */
    private fun rate(kind: String): Answer {
        val videoId = c.string("target", "videoId")
        val playlistId = c.string("target", "playlistId")
        when {
            videoId.isNotEmpty() -> {
                s.video(videoId) ?: return notFound()
                s.liked.remove(videoId); s.disliked.remove(videoId)
                when (kind) {
                    "like" -> s.liked.add(0, videoId)
                    "dislike" -> s.disliked.add(videoId)
                }
            }
            playlistId.isNotEmpty() -> {
                s.playlist(playlistId) ?: return notFound()
                s.likedPlaylists.remove(playlistId)
                if (kind == "like") s.likedPlaylists.add(playlistId)
            }
            else -> return Answer(400, "{}")
        }
        return toast(if (kind == "removelike") "Removed" else "Saved")
    }

    private fun subscribe(on: Boolean): Answer {
        val ids = c.body.getAsJsonArray("channelIds")?.map { it.asString } ?: return Answer(400, "{}")
        ids.forEach { id ->
            s.channel(id) ?: return notFound()
            s.subscriptions.remove(id)
            if (on) s.subscriptions.add(id)
        }
        return ok(obj("actions" to arr(obj("updateSubscribeButtonAction" to obj("subscribed" to on, "channelId" to ids.firstOrNull())))))
    }

    private fun editPlaylist(): Answer {
        val id = c.string("playlistId")
        val list = when (id) {
            "WL" -> s.watchLater
            else -> s.playlist(id)?.videos ?: return notFound()
        }
        var undo: JsonObject? = null
        c.body.getAsJsonArray("actions")?.forEach { element ->
            val action = element.asJsonObject
            val added = action.get("addedVideoId")?.asString
            val removed = action.get("removedVideoId")?.asString
            if (added != null) {
                s.video(added) ?: return notFound()
                if (added !in list) list.add(0, added)
                undo = editPlaylist(id, added, false)
            }
            if (removed != null) {
                list.remove(removed)
                undo = editPlaylist(id, removed, true)
            }
        }
        return ok(obj("status" to "STATUS_SUCCEEDED", "actions" to arr(obj("openPopupAction" to obj("popupType" to "TOAST", "popup" to obj(
            "notificationActionRenderer" to obj("actionButton" to obj("buttonRenderer" to obj("command" to undo?.let { endpoint("browse/edit_playlist", "playlistEditEndpoint", it) })))
        ))))))
    }

    private fun createPlaylist(): Answer {
        val title = c.string("title").ifEmpty { return Answer(400, "{}") }
        val p = Playlist().apply {
            id = s.newId("PL"); this.title = title; channel = me.id; privacy = "PRIVATE"
            videos = c.body.getAsJsonArray("videoIds")?.map { it.asString }?.toMutableList() ?: mutableListOf()
        }
        s.playlists.add(p)
        return ok(obj("playlistId" to p.id, "actions" to arr(obj("openPopupAction" to obj("popupType" to "TOAST")))))
    }

    private fun addToPlaylistMenu(): Answer {
        val videoId = c.body.getAsJsonArray("videoIds")?.firstOrNull()?.asString ?: return Answer(400, "{}")
        val mine = s.playlists.filter { it.channel == me.id }
        return ok(obj("contents" to arr(obj("addToPlaylistRenderer" to obj("playlists" to mine.map { p ->
            obj("playlistAddToOptionRenderer" to obj(
                "playlistId" to p.id, "title" to simple(p.title), "privacy" to p.privacy,
                "containsSelectedVideos" to if (videoId in p.videos) "ALL" else "NONE",
                "addToPlaylistServiceEndpoint" to endpoint("browse/edit_playlist", "playlistEditEndpoint", editPlaylist(p.id, videoId, true)),
                "removeFromPlaylistServiceEndpoint" to endpoint("browse/edit_playlist", "playlistEditEndpoint", editPlaylist(p.id, videoId, false))
            ))
        })))))
    }

    /** History removal, clearing and pausing, and "not interested" arrive as feedback tokens. */
    private fun feedback(): Answer {
        val tokens = c.body.get("feedbackTokens")?.let { if (it.isJsonArray) it.asJsonArray.map { t -> t.asString } else listOf(it.asString) }.orEmpty()
        var done = false
        for (token in tokens) {
            val (kind, arg) = token.split("|").let { it[0] to it.getOrElse(1) { "" } }
            done = when (kind) {
                "history.remove" -> s.history.remove(arg)
                "history.clear" -> { s.history.clear(); true }
                "history.pause" -> { s.historyPaused = true; true }
                "history.resume" -> { s.historyPaused = false; true }
                "notinterested" -> s.video(arg) != null && s.notInterested.add(arg)
                else -> false
            }
        }
        val button = obj("buttonRenderer" to obj("icon" to obj("iconType" to if (s.historyPaused) "PLAY_OUTLINED" else "PAUSE_OUTLINED")))
        return ok(obj("feedbackResponses" to arr(obj("isProcessed" to done)), "actions" to arr(obj("updateButtonAction" to obj("updatedButton" to button)))))
    }

    private fun stats(record: (String) -> Unit): Answer {
        val id = c.query["docid"] ?: return Answer(400, "")
        s.video(id) ?: return notFound()
        if (c.signedIn && !s.historyPaused) record(id)
        return Answer(204, "", "text/plain")
    }

    // ---- notifications

    private fun notificationRenderer(n: SiteState.Notification): JsonObject {
        val ch = s.channel(n.channel)!!
        val v = s.video(n.video)!!
        val page = "/watch?v=${v.id}" + if (n.comment.isNotEmpty()) "&lc=${n.reply.ifEmpty { n.comment }}" else ""
        val record = "record|${n.id}"
        return obj("notificationRenderer" to obj(
            "notificationId" to n.id, "thumbnail" to thumbs(avatar(ch)), "videoThumbnail" to thumbs(thumb(v)),
            "shortMessage" to simple(n.text), "sentTimeText" to simple(n.published), "read" to n.read,
            "navigationEndpoint" to obj(
                "clickTrackingParams" to "ct-open-${n.id}",
                "commandMetadata" to obj("webCommandMetadata" to obj("url" to page, "apiUrl" to "/youtubei/v1/next")),
                "watchEndpoint" to obj("videoId" to v.id)
            ),
            "recordClickEndpoint" to endpoint("notification/record_interactions", "recordNotificationInteractionsEndpoint",
                obj("serializedInteractionsRequest" to record)),
            "contextualMenu" to obj("menuRenderer" to obj("items" to arr(
                menuItem("VISIBILITY_OFF", "Hide this notification", endpoint("notification/record_interactions",
                    "recordNotificationInteractionsEndpoint", obj("serializedInteractionsRequest" to "hide|${n.id}"))),
                menuItem("NOTIFICATIONS_OFF", "Turn off notifications from ${ch.title}", endpoint("notification/opt_out",
                    "notificationOptOutEndpoint", obj("serializedOptOut" to "optout|${ch.id}", "serializedRecordInteractionsRequest" to record)))
            )))
        ))
    }

    private fun notifications(): Answer {
        val token = c.string("ctoken")
        val offset = token.split("|").lastOrNull()?.toIntOrNull() ?: 0
        val items = page(s.notifications.filter { !it.hidden && it.channel !in s.mutedChannels }.map { notificationRenderer(it) },
            "notifications", offset, "notification/get_notification_menu")
        if (token.isNotEmpty()) return ok(obj("actions" to arr(obj("appendContinuationItemsAction" to obj("continuationItems" to items)))))
        s.unseen = 0
        return ok(obj("actions" to arr(obj("openPopupAction" to obj("popup" to obj("multiPageMenuRenderer" to obj(
            "sections" to arr(obj("multiPageMenuNotificationSectionRenderer" to obj("items" to items)))
        )))))))
    }

    private fun recordInteraction(): Answer {
        val request = c.string("serializedRecordNotificationInteractionsRequest")
        val (kind, id) = request.split("|").let { it[0] to it.getOrElse(1) { "" } }
        val n = s.notifications.firstOrNull { it.id == id } ?: return notFound()
        when (kind) {
            "record" -> n.read = true
            "hide" -> n.hidden = true
            else -> return Answer(400, "{}")
        }
        return ok(obj("success" to true))
    }

    private fun optOut(): Answer {
        val (kind, channelId) = c.string("serializedOptOut").split("|").let { it[0] to it.getOrElse(1) { "" } }
        val ch = s.channel(channelId) ?: return notFound()
        if (kind == "optin") {
            s.mutedChannels.remove(ch.id)
            return toast("Notifications from ${ch.title} turned on")
        }
        s.mutedChannels.add(ch.id)
        val undo = endpoint("notification/opt_out", "notificationOptOutEndpoint",
            obj("serializedOptOut" to "optin|${ch.id}", "serializedRecordInteractionsRequest" to c.string("serializedRecordInteractionsRequest")))
        return ok(obj("actions" to arr(obj("openPopupAction" to obj("popupType" to "TOAST", "popup" to obj("notificationActionRenderer" to obj(
            "responseText" to simple("Notifications from ${ch.title} turned off"),
            "actionButton" to obj("buttonRenderer" to obj("text" to simple("Undo"), "serviceEndpoint" to undo))
        )))))))
    }

    companion object {
        const val API_KEY = "standin-key"
        const val CLIENT_VERSION = "2.20240101.00.00"
        const val XSRF_TOKEN = "standin-xsrf"
        const val PLAYER_JS = "/s/player/standin/base.js"
        /** The signature timestamp of the player script. */
        const val STS = 19876
        const val PAGE = 20
        val CHANNEL_TABS = listOf("home", "videos", "playlists", "channels", "about")
        /** The trending tabs by their params; the first is what the site opens the page with. */
        val TRENDING_TABS = listOf("6gQJRkVleHBsb3Jl" to "Now", "4gINGgt5dG1hX2NoYXJ0cw" to "Music")
    }
}
