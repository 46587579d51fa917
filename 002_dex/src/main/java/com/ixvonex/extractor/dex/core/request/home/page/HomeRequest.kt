/*
 * Ties the "homePage" service to HomePageFetcher, which is built from the request JSON and does
 * the fetch. convertBaseItems turns the returned content into base items, and a
 * CommentResponseList reads the response. buildRequestBody is not overridden, so the body is the
 * one RequestHandler builds by default.
 */
package com.ixvonex.extractor.dex.core.request.home.page

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseItem
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.core.request.home.HomePageFetcher
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.ytb.parse.bean.convertBaseItems

/** Loads the home page, which sets up the session the other requests run in. */
class HomeRequest : RequestHandler<IRequestParam, List<IBaseItem>> {
    override val serviceName: String = "homePage"

    override fun createProcessor(jsonObject: JsonObject): RequestProvider = HomePageFetcher(jsonObject)

    override fun parseContent(jsonElement: JsonElement?): List<IBaseItem> = convertBaseItems(jsonElement)

    override fun createResponse(): ResponseParser<List<IBaseItem>> = CommentResponseList()
}
