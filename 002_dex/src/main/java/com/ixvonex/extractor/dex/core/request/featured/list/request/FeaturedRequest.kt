/*
 * Fetches the featured list from the home feed. The base request body is sent unchanged,
 * FeaturedExtractor runs the home page query, and each answer becomes a list of IBaseItem.
 */
package com.ixvonex.extractor.dex.core.request.featured.list.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.core.request.featured.main.FeaturedExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.convertBaseItems

/** The featured list: the home feed, page by page. */
class FeaturedRequest : RequestHandler<IRequestParam, List<IBaseItem>> {
    override val serviceName: String = "featured"

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = FeaturedExtractor(jsonObject)

    /**
     * The element goes to convertBaseItems without the object or array check the other fetchers
     * make, and the declared result is never null.
     */
    override fun parseContent(jsonElement: JsonElement?): List<IBaseItem> = convertBaseItems(jsonElement)

    override fun createResponse(): ResponseParser<List<IBaseItem>> = CommentResponseList()
}
