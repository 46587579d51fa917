package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.page.home.HomePageHelper
import com.ixvonex.extractor.dex.request2.TagCache

/**
 * What a fetcher fills in before a request goes out: [payload] (the page the request comes from,
 * its click tracking, a continuation) and [rootMap] (the members of the request body), headers
 * for this one request, and the site's API addresses.
 */
open class BaseRequest {
    val payload: MutableMap<String, Any?> = LinkedHashMap()
    val rootMap: MutableMap<String, Any?> = LinkedHashMap()
    val extraHeader: MutableMap<String, String> = LinkedHashMap()
    /** Headers that replace the built ones when set. */
    var specialHeader: MutableMap<String, String> = LinkedHashMap()

    val requestKey: String
        get() = HomePageHelper.apiKey

    private fun api(path: String) = "https://www.youtube.com/youtubei/v1/$path?key=$requestKey"

    val postRequestUrl: String get() = api("browse")
    val accountInfoUrl: String get() = api("account/account_menu")
    val createPlaylistUrl: String get() = api("playlist/create")
    val editHistoryUrl: String get() = api("feedback")
    val editPlaylistUrl: String get() = api("browse/edit_playlist")
    val searchRequestUrl: String get() = api("search")
    val unseenCountUrl: String get() = api("notification/get_unseen_count")

    /**
     * The body of an API request: the client context (language, country, restricted mode, the page
     * it comes from, click tracking), a continuation if any (the fetcher's, else the next page's),
     * then the members of [rootMap].
     */
    fun createRequestPayload(requestParam: JsonObject): JsonObject {
        val gson = Gson()
        val client = JsonObject().apply {
            addProperty("hl", JsonUtils.getString(requestParam, "language"))
            addProperty("gl", JsonUtils.getString(requestParam, "country"))
            addProperty("clientName", "WEB")
            addProperty("clientVersion", HomePageHelper.clientVersion)
            (payload["originalUrl"] ?: payload["graftUrl"])?.let { addProperty("originalUrl", it.toString()) }
            (TagCache.getInstance()[TagCache.visitorData] as? String)?.let { addProperty("visitorData", it) }
        }
        val context = JsonObject().apply {
            add("client", client)
            add("user", JsonObject().apply { addProperty("lockedSafetyMode", JsonUtils.getBoolean(requestParam, "isRestrict")) })
            add("request", JsonObject().apply { addProperty("useSsl", true) })
            payload["clickTrackingParams"]?.let {
                add("clickTracking", JsonObject().apply { addProperty("clickTrackingParams", it.toString()) })
            }
        }
        return JsonObject().apply {
            add("context", context)
            (payload["continuation"] ?: EndpointParser.parse(JsonUtils.getString(requestParam, "nextPage"))
                ?.let { JsonUtils.getString(it, "continuation") }?.ifEmpty { null })
                ?.let { addProperty("continuation", it.toString()) }
            for ((key, value) in rootMap) {
                add(key, value as? JsonElement ?: gson.toJsonTree(value))
            }
        }
    }

    /** Forgets this request's values, so the next one starts afresh. */
    fun resetParams() {
        payload.clear()
        rootMap.clear()
        extraHeader.clear()
        specialHeader.clear()
    }
}
