/*
 * Turns the guide reply into a success whose content is a JSON array of channel beans, one for
 * each guide entry that carries a browse id, in the order the entries appear. Entries that have no
 * guideEntryRenderer or no id are skipped rather than treated as errors. Every channel is marked
 * subscribed because the list is read only from the subscriptions section. The missing-section
 * error and the one-page end both go through handleError, which gives an empty array as content.
 */
package com.ixvonex.extractor.dex.guide

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Despite its name, the parser of the guide: the subscribed channels its subscriptions section
 * lists. A guide without that section is error -430000.
 */
class GuideHeaders : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        val entries = JsonPathReader.getArray("items.guideSubscriptionsSectionRenderer.items", JSONObject(response))
            ?: return handleError(-430000, "guideSubscriptionsSectionRenderer is empty", response)
        val channels = JsonArray()
        for (i in 0 until entries.length()) {
            // Entries that are not objects, or that hold another renderer kind, are dropped
            // without comment.
            val entry = entries.optJSONObject(i)?.optJSONObject("guideEntryRenderer") ?: continue
            val id = JsonPathReader.getValue("navigationEndpoint.browseEndpoint.browseId", entry)
            if (id.isEmpty()) continue
            channels.add(GuideChannelItem().apply {
                this.id = id
                // The metadata url is a path, so the site origin is put in front of it; an empty
                // path leaves only the origin.
                url = "https://www.youtube.com" + JsonPathReader.getValue("navigationEndpoint.commandMetadata.webCommandMetadata.url", entry)
                title = JsonPathReader.getValue("formattedTitle.simpleText", entry)
                image = VideoItemParser.parseThumbnailUrl(JsonPathReader.getArray("thumbnail.thumbnails", entry))
                // Only this exact presentation style counts as new content; any other value, or a
                // missing one, gives false.
                hasNewContent = entry.optString("presentationStyle") == "GUIDE_ENTRY_PRESENTATION_STYLE_NEW_CONTENT"
                isLive = JsonPathReader.getValue("badges.liveBroadcasting", entry) == "true"
                isSubscribed = true
            }.convertToJson())
        }
        return ResponseBuilder.buildSuccess(channels)
    }

    /** The guide is one page: -430100 "no more". */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-430100, "no more", "")

    /**
     * An empty JsonArray goes along with every error, so callers get array-shaped content even
     * when the call fails.
     */
    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject? =
        ResponseBuilder.buildError(code, msg, response, JsonArray())
}
