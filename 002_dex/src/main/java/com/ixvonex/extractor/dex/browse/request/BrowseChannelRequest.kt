package com.ixvonex.extractor.dex.browse.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request2.VideoItemParser
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler
import org.json.JSONObject

/**
 * Reads a browsed page reached through an endpoint, such as a trending tab, into its list of
 * items (the content is a JSON array), with the continuation of the list as "nextPage". A next
 * page holds only the items it appends. The other list pages read the same way from their own
 * part of the page.
 */
open class BrowseChannelRequest @JvmOverloads constructor(private val errorCode: Int = -210000) : ResponseHandler() {
    /** Where the first page keeps its items: the open tab. */
    protected open fun firstPage(response: String): Any? = VideoItemParser.selectedTab(JSONObject(response))

    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? =
        firstPage(response)?.let { build(requestParam, it) }
            ?: handleError(errorCode, "content is empty", response)

    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        build(requestParam, JSONObject(response))

    private fun build(requestParam: JsonObject, page: Any?): JsonObject {
        val nextPage = JsonObject()
        val items = VideoItemParser.collectItems(page, getServiceName(requestParam), nextPage)
        return ResponseBuilder.success(JsonObject().apply {
            add("content", items)
            add("params", JsonObject().apply { addProperty("nextPage", JsonUtils.encodeParams(nextPage)) })
        })
    }

    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
