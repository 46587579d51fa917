/*
 * Cuts the ytInitialData object out of a channel page's HTML and builds a channel-home JSON from
 * it. The tabbed header is parsed as if it were a channel item, which supplies the id, avatar,
 * subscriber count and subscribe actions; the page metadata and header supply the rest. Every tab
 * of the page becomes a ChannelTabInfo, and the shelves come from the selected tab only. There are
 * no further pages, so a next-page call always ends in an error.
 */
package com.ixvonex.extractor.dex.channel.home

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelAboutInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_abuout.ChannelPlatformInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_home.ChannelHomeInfo
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * Reads a channel page (its ytInitialData) into the channel's home: header, tabs and the shelves
 * of the open tab. When the open tab is the about tab, its details come along under "about".
 */
class ChannelAboutParser : ResponseHandler() {
    /**
     * The three required pieces are checked in order (initial data, header, parsed channel), and
     * each failure returns -150000 with its own message.
     */
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val root = JsonPathReader.extractJson(response, "var ytInitialData = ")
            ?: return handleError(-150000, "no initial data", response)
        val header = JsonPathReader.getObject("header.c4TabbedHeaderRenderer", root)
            ?: return handleError(-150000, "no channel header", response)
        // The header is re-parsed into a new object so that adding "thumbnail" leaves root
        // untouched. It is wrapped as a channelRenderer with the avatar in the thumbnail slot, and
        // a null result from the item parser ends the request.
        val channel = VideoItemParser.parseChannelItem(JSONObject().put("channelRenderer", JSONObject(header.toString()).put("thumbnail", header.opt("avatar"))))
            ?: return handleError(-150000, "no channel id", response)
        // Missing tabs give an empty array, so the page still parses, just with an empty tabList.
        val tabs = JsonPathReader.getArray("contents.twoColumnBrowseResultsRenderer.tabs", root) ?: JSONArray()
        val home = ChannelHomeInfo().apply {
            id = channel.id
            // If the metadata path yields an empty string, the url from the parsed channel item is
            // used instead; the title below falls back the other way.
            url = JsonPathReader.getValue("metadata.channelMetadataRenderer.channelUrl", root).ifEmpty { channel.url }
            image = channel.image
            title = channel.title.ifEmpty { header.optString("title") }
            desc = JsonPathReader.getValue("metadata.channelMetadataRenderer.description", root)
            contentType = "channelHome"
            banner = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("banner.thumbnails", header))
            subscriberCount = channel.subscriberCount
            videoCount = JsonPathReader.getValue("videosCountText.runs.text", header)
            isSubscribed = channel.isSubscribed
            subscribeUrl = channel.subscribeUrl
            subscribeParam = channel.subscribeParam
            subscribeClickParams = channel.subscribeClickParams
            unsubscribeUrl = channel.unsubscribeUrl
            unsubscribeParam = channel.unsubscribeParam
            unsubscribeClickParams = channel.unsubscribeClickParams
            // Entries that are not objects or have no tabRenderer are dropped, so tabList can be
            // shorter than the tabs array.
            tabList = (0 until tabs.length()).mapNotNull { tabs.optJSONObject(it)?.optJSONObject("tabRenderer") }.map { tab ->
                val endpoint = tab.optJSONObject("endpoint")
                ChannelTabInfo().apply {
                    title = tab.optString("title")
                    selected = tab.optBoolean("selected")
                    url = VideoItemParser.parseNavigationUrl(endpoint)
                    // A tab without an endpoint gets "" for both its tracking params and its
                    // endpoint, never null.
                    clickTrackingParams = endpoint?.optString("clickTrackingParams") ?: ""
                    // Only the browseEndpoint part is kept, stored as JSON text.
                    this.endpoint = endpoint?.optJSONObject("browseEndpoint")?.toString() ?: ""
                }
            }
            // Shelves are read from the selected tab, which is looked up again below for the about
            // block.
            shelfList = parseShelves(JsonPathReader.getArray("sectionListRenderer.contents", VideoItemParser.selectedTab(root)))
        }
        // "about" is added to the converted JSON, not to home, so it appears only when the
        // selected tab holds the about metadata.
        val content = home.convertToJson()
        JsonPathReader.getObject(
            "sectionListRenderer.contents.itemSectionRenderer.contents.channelAboutFullMetadataRenderer", VideoItemParser.selectedTab(root)
        )?.let {
            content.add("about", parseAbout(it))
        }
        return ResponseBuilder.success(content)
    }

    /** Each shelf of the home tab: its title and the videos, channels or playlists it holds. */
    private fun parseShelves(sections: JSONArray?): List<ChannelShelfInfo> =
        (0 until (sections?.length() ?: 0)).mapNotNull { i ->
            val shelf = JsonPathReader.getObject("itemSectionRenderer.contents.shelfRenderer", sections!!.opt(i)) ?: return@mapNotNull null
            // A throwaway JsonObject takes the continuation, so a shelf keeps only the items on
            // this page.
            val items = VideoItemParser.collectItems(shelf.opt("content"), "channel.home", JsonObject())
            // A shelf is dropped when convertFromJson returns null or the shelf has no items.
            ChannelShelfInfo.convertFromJson(JsonObject().apply {
                addProperty("title", VideoItemParser.parseRunsText(JsonPathReader.getArray("title.runs", shelf)))
                addProperty("subTitle", JsonPathReader.getValue("subtitle.simpleText", shelf))
                // The shelf's type is taken from its first item, or is "" when the shelf is empty.
                addProperty("infoType", items.firstOrNull()?.asJsonObject?.get("contentType")?.asString ?: "")
                add("itemList", items)
            })?.takeIf { it.itemList.isNotEmpty() }
        }

    /**
     * Builds the description, joined date and view count from the about metadata, plus one
     * platform entry per primary link.
     */
    private fun parseAbout(about: JSONObject): JsonObject = ChannelAboutInfo().apply {
        desc = JsonPathReader.getValue("description.simpleText", about)
        joinedDate = VideoItemParser.parseRunsText(JsonPathReader.getArray("joinedDateText.runs", about))
        viewCount = JsonPathReader.getValue("viewCountText.simpleText", about)
        val links = about.optJSONArray("primaryLinks") ?: JSONArray()
        // Links that are not objects are skipped; a missing primaryLinks array gives an empty
        // platformList.
        platformList = (0 until links.length()).mapNotNull { links.optJSONObject(it) }.map { link ->
            ChannelPlatformInfo().apply {
                title = JsonPathReader.getValue("title.simpleText", link)
                url = VideoItemParser.parseNavigationUrl(link.optJSONObject("navigationEndpoint"))
                image = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("icon.thumbnails", link))
            }
        }
    }.convertToJson()

    /**
     * A channel home has no continuation, so every next-page request returns -150100.
     */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-150100, "no more", "")

    /**
     * The response text is passed through to the error so the caller can inspect it.
     */
    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
