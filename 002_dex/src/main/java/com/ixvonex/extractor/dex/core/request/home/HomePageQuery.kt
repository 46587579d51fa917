package com.ixvonex.extractor.dex.core.request.home

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.browse.request.BrowseChannelRequest
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.request.headers.HeaderUtils
import com.ixvonex.extractor.dex.request.page.home.HomePageHelper
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
import org.json.JSONObject

/** The site's home page: it sets up the session for the API requests and lists the home feed. */
class HomePageQuery : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = HomePageRequest()

    override fun getParser(): RequestBody = HomePageParser()
}

/** The home page as a browser loads it; a next page of the feed is a browse continuation. */
class HomePageRequest : RetryableRequest() {
    override suspend fun prepare(requestParam: JsonObject) {
        if (!hasNextPage(requestParam)) specialHeader.putAll(HeaderUtils.getBaseHeaders(requestParam))
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
        if (hasNextPage(requestParam)) {
            HotFixRequest(postRequestUrl, HotFixRequestMethod.POST)
        } else {
            HotFixRequest("https://www.youtube.com/", HotFixRequestMethod.GET)
        }
}

/**
 * Reads the page's config (ytcfg): the API key, the client version, the visitor and session ids
 * with the headers that carry them; then the feed of the page's ytInitialData.
 */
class HomePageParser : BrowseChannelRequest(-360000) {
    override fun firstPage(response: String): Any? {
        val config = JsonPathReader.extractJson(response, "ytcfg.set(") ?: return null
        val data = JsonPathReader.extractJson(response, "var ytInitialData = ") ?: return null
        config.optString("INNERTUBE_API_KEY").ifEmpty { null }?.let { HomePageHelper.apiKey = it }
        config.optString("INNERTUBE_CLIENT_VERSION").ifEmpty { null }?.let { HomePageHelper.clientVersion = it }
        HomePageHelper.commonHeader = JsonObject().apply {
            addProperty("x-youtube-client-name", config.optString("INNERTUBE_CONTEXT_CLIENT_NAME", "1"))
            addProperty("x-youtube-client-version", HomePageHelper.clientVersion)
        }
        val loggedIn = JsonObject()
        mapOf(
            "VISITOR_DATA" to TagCache.visitorData,
            "DELEGATED_SESSION_ID" to TagCache.pageId,
            "SESSION_INDEX" to TagCache.authUser
        ).forEach { (name, key) ->
            val value = config.optString(name)
            if (value.isNotEmpty()) TagCache.getInstance()[key] = value
        }
        (TagCache.getInstance()[TagCache.authUser] as? String)?.let { loggedIn.addProperty("x-goog-authuser", it) }
        (TagCache.getInstance()[TagCache.pageId] as? String)?.let { loggedIn.addProperty("x-goog-pageid", it) }
        HomePageHelper.loggedInHeader = loggedIn
        return VideoItemParser.selectedTab(data) ?: JSONObject()
    }
}
