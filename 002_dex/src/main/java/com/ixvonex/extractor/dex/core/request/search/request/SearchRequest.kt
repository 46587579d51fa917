/*
 * Serves "search.list". The keyword and the filter go into the body, ArrayExtractor runs the
 * search, and convertBaseItems turns the returned content into base items.
 */
package com.ixvonex.extractor.dex.core.request.search.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestSearchParam
import com.ixvonex.extractor.dex.array.extractor.ArrayExtractor
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.convertBaseItems

/** The results of a search, page by page. */
class SearchRequest : RequestHandler<IRequestSearchParam, List<IBaseItem>> {
    override val serviceName: String = "search.list"

    override fun buildRequestBody(requestParam: IRequestSearchParam): JsonObject =
        super.buildRequestBody(requestParam).apply {
            addProperty("keyword", requestParam.keyword)
            // The search type is sent under the key filterParam.
            addProperty("filterParam", requestParam.type)
        }

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = ArrayExtractor(jsonObject)

    override fun parseContent(jsonElement: JsonElement?): List<IBaseItem> = convertBaseItems(jsonElement)

    override fun createResponse(): ResponseParser<List<IBaseItem>> = CommentResponseList()
}
