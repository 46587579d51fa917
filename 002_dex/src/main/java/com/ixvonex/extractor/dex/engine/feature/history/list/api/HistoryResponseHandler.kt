/*
 * Turns a history browse response body into a ResponseBuilder success or error JsonObject.
 * parseResponse handles the first page: it collects the feed action buttons into a delete option
 * and a play/pause toggle option, then parses the section list into items. parseNextPage handles
 * continuation bodies, which carry items only. Both pass their sections through parseItems, which
 * calls extractContinuation on each section; that fills TagCache under the service-name tag and a
 * moreParam object that JsonUtils.getNextPage reads afterwards. Each item is a HistoryVideoItem
 * carrying a REMOVE HistoryOption with the entry's own feedback token.
 */
package com.ixvonex.extractor.dex.engine.feature.history.list.api

import android.text.TextUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IHistoryVideoItem
import com.ixvonex.extractor.dex.request2.TagCache
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.ExceptionMessages
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryOption
import com.ixvonex.extractor.dex.ytb.parse.bean.history.HistoryVideoItem
import com.ixvonex.extractor.dex.ytb.parse.bean.video.VideoItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONArray
import org.json.JSONObject

class HistoryResponseHandler : ResponseHandler() {
    override suspend fun parseResponse(params: JsonObject, body: String): JsonObject? {
        val result: JsonObject?
        val moreParam = JsonObject()
        // JSONObject(body) throws JSONException for a body that is not a JSON object; this method
        // does not catch it.
        val root = JSONObject(body)
        // The action list is optional; when the path yields an empty string, both options stay
        // null and are still written to the actions array later.
        val actionsJson = JsonPathReader.readPath(
            "contents.twoColumnBrowseResultsRenderer.secondaryContents.browseFeedActionsRenderer.contents",
            root
        )
        var deleteOption: HistoryOption? = null
        var toggleOption: HistoryOption? = null
        if (!TextUtils.isEmpty(actionsJson)) {
            val actionArray = JSONArray(actionsJson)
            if (actionArray.length() > 0) {
                // A later button with a matching icon overwrites an earlier one, so the last
                // DELETE and the last PLAY_OUTLINED or PAUSE_OUTLINED button win.
                for (i in 0 until actionArray.length()) {
                    val action = actionArray.getJSONObject(i)
                    if (action.has("buttonRenderer")) {
                        val iconType = JsonPathReader.readPath("buttonRenderer.icon.iconType", action)
                        // All three values come from the button's confirm-dialog confirmEndpoint,
                        // so they describe the request sent once the user confirms.
                        val clickTrackingParams =
                            JsonPathReader.readPath("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.clickTrackingParams", action)
                        val apiUrl =
                            JsonPathReader.readPath("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.commandMetadata.webCommandMetadata.apiUrl", action)
                        val feedbackToken =
                            JsonPathReader.readPath("buttonRenderer.navigationEndpoint.confirmDialogEndpoint.content.confirmDialogRenderer.confirmEndpoint.feedbackEndpoint", action)
                        // Buttons whose icon is neither DELETE nor one of the two toggle icons are
                        // ignored, and a DELETE match never becomes the toggle option.
                        if (iconType == "DELETE") {
                            val historyOption = HistoryOption()
                            historyOption.type = iconType
                            historyOption.url = apiUrl
                            historyOption.trackingParams = clickTrackingParams
                            historyOption.feedbackToken = feedbackToken
                            deleteOption = historyOption
                        } else if (iconType == "PLAY_OUTLINED" || iconType == "PAUSE_OUTLINED") {
                            val historyOption = HistoryOption()
                            historyOption.type = iconType
                            historyOption.url = apiUrl
                            historyOption.trackingParams = clickTrackingParams
                            historyOption.feedbackToken = feedbackToken
                            toggleOption = historyOption
                        }
                    }
                }
            }
        }
        val contentsJson = JsonPathReader.readPath(
            "contents.twoColumnBrowseResultsRenderer.tabs.tabRenderer.content.sectionListRenderer.contents",
            root
        )
        // The first-page error code -180000 carries the whole response body, unlike the
        // continuation error.
        if (TextUtils.isEmpty(contentsJson)) {
            result = handleError(-180000, "contents is empty", body)
        } else {
            // moreParam is empty until parseItems runs, so getNextPage must be called after it to
            // see any continuation.
            val parseItems = parseItems(JSONArray(contentsJson), getServiceName(params), moreParam)
            val grid = JsonObject()
            val pageParams = JsonObject()
            pageParams.addProperty("nextPage", JsonUtils.getNextPage(moreParam))
            val actions = JsonArray()
            val deleteAction = JsonObject()
            // Gson stores a null type as JsonNull, so a missing option still yields an object with
            // both keys.
            deleteAction.addProperty("type", deleteOption?.type)
            // A missing option is written as the text "null"
            deleteAction.addProperty("params", deleteOption?.convertToJson().toString())
            // The actions array always has exactly two entries in fixed order: delete first,
            // toggle second.
            actions.add(deleteAction)
            val toggleAction = JsonObject()
            toggleAction.addProperty("type", toggleOption?.type)
            toggleAction.addProperty("params", toggleOption?.convertToJson().toString())
            actions.add(toggleAction)
            pageParams.add("actions", actions)
            grid.add("params", pageParams)
            val content = JsonArray()
            for (item in parseItems) {
                content.add(item.convertToJson())
            }
            grid.add("content", content)
            result = ResponseBuilder.success(grid)
        }
        return result
    }

    override suspend fun parseNextPage(params: JsonObject, body: String): JsonObject? {
        val result: JsonObject?
        val moreParam = JsonObject()
        // Continuation responses carry their items under onResponseReceivedActions rather than
        // under the tab contents.
        val itemsJson = JsonPathReader.readPath(
            "onResponseReceivedActions.appendContinuationItemsAction.continuationItems",
            JSONObject(body)
        )
        if (TextUtils.isEmpty(itemsJson)) {
            // Unlike the first page, the continuation error passes an empty body instead of the
            // response text.
            result = handleError(-180100, "continuationItems is empty", "")
        } else {
            val parseItems = parseItems(JSONArray(itemsJson), getServiceName(params), moreParam)
            val grid = JsonObject()
            val pageParams = JsonObject()
            // Without a continuation section in this batch, moreParam stays empty and getNextPage
            // gets nothing to build the next page from.
            pageParams.addProperty("nextPage", JsonUtils.getNextPage(moreParam))
            grid.add("params", pageParams)
            val content = JsonArray()
            for (item in parseItems) {
                content.add(item.convertToJson())
            }
            grid.add("content", content)
            result = ResponseBuilder.success(grid)
        }
        return result
    }

    override suspend fun handleError(status: Int, message: String, body: String): JsonObject =
        ResponseBuilder.error(status, message, body)

    /**
     * Walks every section, gathering video entries from itemSectionRenderer.contents; entries that
     * VideoItemParser cannot parse are skipped.
     */
    private fun parseItems(jsonArray: JSONArray, tag: String, moreParam: JsonObject): List<HistoryVideoItem> {
        val arrayList = ArrayList<HistoryVideoItem>()
        for (i in 0 until jsonArray.length()) {
            val section = jsonArray.getJSONObject(i)
            // Runs for every section, item sections included, so a trailing
            // continuationItemRenderer section contributes the token for the next page.
            extractContinuation(section, tag, moreParam)
            val sectionContents = JsonPathReader.readPath("itemSectionRenderer.contents", section)
            if (!TextUtils.isEmpty(sectionContents)) {
                val entries = JSONArray(sectionContents)
                if (entries.length() > 0) {
                    for (j in 0 until entries.length()) {
                        val entry = entries.getJSONObject(j)
                        val videoItem = VideoItemParser.parseVideoItem(entry)
                        if (videoItem != null) {
                            // A zero or negative progress is raised to 10, so an entry reporting 0
                            // ends up with 10 while one reporting 35 keeps 35.
                            if (videoItem.percentWatched <= 0) {
                                videoItem.percentWatched = 10
                            }
                            // Menu items are applied to the VideoItem before it is wrapped, so the
                            // HistoryVideoItem built below sees the updated menu.
                            VideoItemParser.applyMenu(
                                videoItem,
                                JsonPathReader.readPath("videoRenderer.menu.menuRenderer.items", entry)
                            )
                            withMenu(videoItem, JsonPathReader.readPath("videoRenderer.menu.menuRenderer", entry))
                            // empty when the menu has no top-level button
                            val buttonRenderer = JsonPathReader.readObject(
                                "videoRenderer.menu.menuRenderer.topLevelButtons.buttonRenderer",
                                entry
                            )
                            // The REMOVE option takes its tracking params and token from the
                            // entry's top-level button; no url is set on it.
                            val clickTrackingParams = JsonPathReader.readPath("serviceEndpoint.clickTrackingParams", buttonRenderer)
                            val feedbackToken = JsonPathReader.readPath("serviceEndpoint.feedbackEndpoint.feedbackToken", buttonRenderer)
                            val historyOption = HistoryOption()
                            historyOption.type = "REMOVE"
                            historyOption.trackingParams = clickTrackingParams
                            historyOption.feedbackToken = feedbackToken
                            val historyVideoItem = HistoryVideoItem(videoItem)
                            historyVideoItem.historyOption = historyOption
                            arrayList.add(historyVideoItem)
                        }
                    }
                }
            }
        }
        return arrayList
    }

    /**
     * Builds a HistoryVideoItem from the menuRenderer JSON, attaching an option with an empty
     * type; an empty menu gives an item without an option.
     */
    private fun withMenu(videoItem: VideoItem, menuJson: String?): IHistoryVideoItem {
        val historyVideoItem: HistoryVideoItem
        if (TextUtils.isEmpty(menuJson)) {
            historyVideoItem = HistoryVideoItem(videoItem)
        } else {
            historyVideoItem = try {
                // The non-null assertion holds because the empty check above already handled null.
                val menu = JSONObject(menuJson!!)
                val history = JsonPathReader.readPath(
                    "topLevelButtons.buttonRenderer.serviceEndpoint.feedbackEndpoint.feedbackToken",
                    menu
                )
                val trackingParams = JsonPathReader.readPath(
                    "topLevelButtons.buttonRenderer.serviceEndpoint.clickTrackingParams",
                    menu
                )
                val item = HistoryVideoItem(videoItem)
                val historyOption = HistoryOption()
                historyOption.type = ""
                historyOption.trackingParams = trackingParams
                historyOption.feedbackToken = history
                item.historyOption = historyOption
                item
            } catch (throwable: Throwable) {
                ExceptionMessages.log("parseMenu", ExceptionMessages.describe(throwable))
                HistoryVideoItem(videoItem)
            }
        }
        return historyVideoItem
    }

    // Caches the continuation values under the tag and, when both are present, adds them to moreParam
    fun extractContinuation(jsonObject: JSONObject?, tag: String, moreParam: JsonObject) {
        val continuation = JsonPathReader.readPath("continuationItemRenderer.continuationEndpoint.continuationCommand.token", jsonObject)
        val clickTrackingParams = JsonPathReader.readPath("continuationItemRenderer.continuationEndpoint.clickTrackingParams", jsonObject)
        // Both values are cached on every call, even when empty, so for a tag the last section
        // read decides the cache: sections [items, continuation] leave the token cached, while
        // [continuation, items] overwrite it with empty values although moreParam keeps the token.
        TagCache.getInstance().put(TagCache.continuationPrefix + tag, continuation)
        TagCache.getInstance().put(TagCache.clickTrackingParamsPrefix + tag, clickTrackingParams)
        // Only a continuation that has both a token and tracking params is offered as the next
        // page; a later complete pair replaces an earlier one in moreParam.
        if (continuation.isNotEmpty()) {
            if (clickTrackingParams.isNotEmpty()) {
                moreParam.addProperty("continuation", continuation)
                moreParam.addProperty("clickTrackingParams", clickTrackingParams)
            }
        }
    }
}
