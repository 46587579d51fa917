/*
 * Turns a raw channel browse response into a ChannelChannelInfo JSON payload for the request
 * pipeline. parseResponse walks the tabs array, stops at the first tab whose URL ends in
 * "/channels", and gathers that tab's filter menu, sort menu and grid of channel items. If the
 * grid yields nothing, parseShelves and parseShelf read the tab's sections as shelves of channel
 * cards instead. Missing data comes back as error objects through handleError, and paging is not
 * supported.
 */
package com.ixvonex.extractor.dex.channel.browse

import android.text.TextUtils
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.request2.VideoItemParser as ChannelParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelShelfInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelSortInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelTabInfo
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.tab_channel.ChannelChannelInfo
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class ChannelBrowseParser : ResponseHandler() {
    /**
     * Builds one shelf from a shelfRenderer object, keeping only entries of its horizontal list
     * that carry a gridChannelRenderer; returns null when no entry parses, so empty shelves never
     * reach the caller.
     */
    private fun parseShelf(obj: JSONObject): ChannelShelfInfo? {
        val title = ChannelParser.parseRunsText(
            JsonPathReader.readString("title.runs", obj)
        )
        val subTitle: String =
            JsonPathReader.readString("subtitle.simpleText", obj)
        val clickTrackingParams: String =
            JsonPathReader.readString("endpoint.clickTrackingParams", obj)
        val url: String =
            JsonPathReader.readString("endpoint.commandMetadata.webCommandMetadata.url", obj)
        val apiUrl: String =
            JsonPathReader.readString(
                "endpoint.commandMetadata.webCommandMetadata.apiUrl",
                obj
            )
        val browseId: String =
            JsonPathReader.readString("endpoint.browseEndpoint.browseId", obj)
        val items: String =
            JsonPathReader.readString("content.horizontalListRenderer.items", obj)
        val channelItems: MutableList<ChannelItem> =
            ArrayList<ChannelItem>()
        var infoType = ""
        // An empty items string means the shelf has no horizontal list, which leaves channelItems
        // empty and makes the method return null.
        if (!TextUtils.isEmpty(items)) {
            val jsonArray = JSONArray(items)
            val size = jsonArray.length()
            for (i in 0 until size) {
                val item: JSONObject = jsonArray.getJSONObject(i)
                if (!TextUtils.isEmpty(
                        JsonPathReader.readString(
                            "gridChannelRenderer",
                            item
                        )
                    )
                ) {
                    // Set before parsing, so it reads "channel" even if parseChannelItem then
                    // returns null; the empty-list check below discards that case.
                    infoType = "channel"
                    val channelItem: ChannelItem? =
                        ChannelParser.parseChannelItem(item)
                    channelItem?.let { channelItems.add(it) }
                }
            }
        }
        if (channelItems.isEmpty()) {
            return null
        }
        val shelfInfo = ChannelShelfInfo()
        shelfInfo.title = title
        shelfInfo.subTitle = subTitle
        shelfInfo.infoType = infoType
        // Fixed value, whatever the shelf contains.
        shelfInfo.actionType = "playlist"
        shelfInfo.clickTrackingParams = clickTrackingParams
        shelfInfo.url = url
        shelfInfo.apiUrl = apiUrl
        shelfInfo.browseId = browseId
        shelfInfo.itemList = channelItems
        return shelfInfo
    }

    override suspend fun parseResponse(obj: JsonObject, response: String): JsonObject? {
        val responseJson = JSONObject(response)
        val tabs: String =
            JsonPathReader.readString(
                "contents.twoColumnBrowseResultsRenderer.tabs",
                responseJson
            )
        // A missing tabs path and an empty tabs array both yield code -580002, so callers cannot
        // tell the two apart.
        if (TextUtils.isEmpty(tabs)) {
            return handleError(
                -580002,
                "content is empty!", responseJson.toString()
            )
        }

        val tabsArray: JSONArray = JSONArray(tabs)
        if (tabsArray.length() == 0) {
            return handleError(
                -580002,
                "content is empty!", responseJson.toString()
            )
        }
        val size = tabsArray.length()
        for (i in 0 until size) {
            val tabObj: JSONObject = tabsArray.getJSONObject(i)
            val url: String =
                JsonPathReader.readString(
                    "tabRenderer.endpoint.commandMetadata.webCommandMetadata.url",
                    tabObj
                )
            // Only the channels tab is read; for example, with tab URLs ending "/videos" and
            // "/channels", the first is skipped and the second is parsed.
            if (!url.endsWith("/channels")) {
                continue
            }
            val channelInfo = ChannelChannelInfo()
            val filterContent: String =
                JsonPathReader.readString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.contentTypeSubMenuItems",
                    tabObj
                )
            // The filter comes from the content-type submenu; parseTabList receives the string
            // even when the path is absent, so its handling of an empty string decides the result.
            val filter: MutableList<ChannelTabInfo> = ChannelParser.parseTabList(filterContent)
            val sortContent: String =
                JsonPathReader.readString(
                    "tabRenderer.content.sectionListRenderer.subMenu.channelSubMenuRenderer.sortSetting.sortFilterSubMenuRenderer",
                    tabObj
                )
            val sortInfo = ChannelSortInfo()
            // sortInfo keeps its defaults unless the sort menu parses to at least one entry, and
            // the title is copied only together with a non-empty item list.
            if (sortContent.length > 0) {
                val filterObj: JSONObject = JSONObject(sortContent)
                val subMenuItems: String = filterObj.optString("subMenuItems")
                val mutableList: MutableList<ChannelTabInfo> = ChannelParser.parseTabList(subMenuItems)
                if (mutableList.isNotEmpty()) {
                    val sortTitle: String = filterObj.optString("title")
                    sortInfo.title = sortTitle
                    sortInfo.item = mutableList
                }
            }
            val items: String =
                JsonPathReader.readString(
                    "tabRenderer.content.sectionListRenderer.contents.itemSectionRenderer.contents.gridRenderer.items",
                    tabObj
                )
            val channelItems: MutableList<ChannelItem> =
                ArrayList<ChannelItem>()
            // An absent grid leaves the list empty, which triggers the shelf fallback below.
            if (!TextUtils.isEmpty(items)) {
                val jsonArray: JSONArray = JSONArray(items)
                channelItems.addAll(parseItems(jsonArray))
            }
            val shelfList: MutableList<ChannelShelfInfo> =
                ArrayList<ChannelShelfInfo>()
            // Without a channel grid, the tab content is read as shelves instead
            if (channelItems.isEmpty()) {
                shelfList.addAll(parseShelves(tabObj))
            }
            channelInfo.filter = filter
            channelInfo.sort = sortInfo
            channelInfo.itemList = channelItems
            channelInfo.shelfList = shelfList
            val channelContent: JsonObject = channelInfo.convertToJson()
            // Returns inside the loop, so any later "/channels" tab is ignored.
            return ResponseBuilder.success(channelContent)
        }
        // Reached only when tabs exist but none has a URL ending in "/channels".
        return handleError(
            -580003,
            "content is empty", responseJson.toString()
        )
    }

    /**
     * Always reports -580103 with an empty response body, so this handler never produces a further
     * page.
     */
    override suspend fun parseNextPage(obj: JsonObject, response: String): JsonObject? {
        return handleError(
            -580103,
            "no more", ""
        )
    }

    /**
     * Scans every section of the tab for a shelfRenderer and keeps, in response order, the shelves
     * that parseShelf accepts; a missing contents path gives an empty list.
     */
    private fun parseShelves(obj: JSONObject): MutableList<ChannelShelfInfo> {
        val retList: MutableList<ChannelShelfInfo> = ArrayList()
        val contents: String =
            JsonPathReader.readString(
                "tabRenderer.content.sectionListRenderer.contents",
                obj
            )
        if (TextUtils.isEmpty(contents)) {
            return retList
        }
        val contentArray: JSONArray = JSONArray(contents)
        val size = contentArray.length()
        for (i in 0 until size) {
            val singleItemObj: JSONObject = contentArray.getJSONObject(i)
            val shelfObj: String =
                JsonPathReader.readString(
                    "itemSectionRenderer.contents.shelfRenderer",
                    singleItemObj
                )
            if (!TextUtils.isEmpty(shelfObj)) {
                val shelfInfo: ChannelShelfInfo? =
                    parseShelf(JSONObject(shelfObj))
                shelfInfo?.let { retList.add(it) }
            }
        }
        return retList
    }

    /**
     * Every array element must be an object, since getJSONObject throws JSONException otherwise;
     * items that parseChannelItem rejects with null are dropped without error.
     */
    private fun parseItems(itemArray: JSONArray): MutableList<ChannelItem> {
        val retList: MutableList<ChannelItem> = ArrayList()
        val size = itemArray.length()
        for (i in 0 until size) {
            val item: JSONObject = itemArray.getJSONObject(i)
            val channelItem: ChannelItem? = ChannelParser.parseChannelItem(item)
            channelItem?.let { retList.add(it) }
        }
        return retList
    }

    /**
     * Every error in this class passes through here to ResponseBuilder.error with the code,
     * message and response text as given.
     */
    override suspend fun handleError(code: Int, type: String, response: String): JsonObject {
        return ResponseBuilder.error(code, type, response)
    }
}
