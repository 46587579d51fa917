/*
 * Holds two services of the trending page. TrendingRequest sends the base body to
 * TrendingMapParams and reads a Trending object. BrowseTrendingRequest opens one tab: it passes
 * the tab's url, endpoint and click tracking params to TrendingParams and reads a list of base
 * items.
 */
package com.ixvonex.extractor.dex.core.request.trending.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.ITrending
import com.ixvonex.extractor.base.ytb.model.param.IRequestTrendingParam
import com.ixvonex.extractor.dex.browse.TrendingMapParams
import com.ixvonex.extractor.dex.browse.TrendingParams
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.convertBaseItems
import com.ixvonex.extractor.dex.ytb.parse.bean.trending.Trending

/** The trending page: its videos and its other tabs. */
class TrendingRequest : RequestHandler<IRequestTrendingParam, ITrending> {
    override val serviceName: String = "trending"

    /**
     * No fields are added to the body, so TrendingMapParams receives the base body as it is.
     */
    override fun createProcessor(jsonObject: JsonObject): RequestProvider = TrendingMapParams(jsonObject)

    /**
     * Null content, or content that is not an object, is passed on as null.
     */
    override fun parseContent(jsonElement: JsonElement?): ITrending? =
        Trending.convertFromJson(jsonElement?.takeIf { it.isJsonObject }?.asJsonObject)

    override fun createResponse(): ResponseParser<ITrending> = CommentResponseList()
}

/** One trending tab, opened through the tab's endpoint. */
class BrowseTrendingRequest : RequestHandler<IRequestTrendingParam, List<IBaseItem>> {
    override val serviceName: String = "trending.tab"

    override fun buildRequestBody(requestParam: IRequestTrendingParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            // The tab's endpoint is packed as a JSON string under params, in the same shape the
            // notification and watch-later bodies use.
            addProperty("params", JsonObject().apply {
                addProperty("url", requestParam.url)
                addProperty("endpoint", requestParam.endpoint)
                addProperty("clickTrackingParams", requestParam.clickTrackingParams)
            }.toString())
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = TrendingParams(jsonObject)

    override fun parseContent(jsonElement: JsonElement?): List<IBaseItem> = convertBaseItems(jsonElement)

    override fun createResponse(): ResponseParser<List<IBaseItem>> = CommentResponseList()
}
