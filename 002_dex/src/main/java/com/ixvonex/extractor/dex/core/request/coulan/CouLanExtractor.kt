/*
 * Finds the country and language the site serves this client. The dispatcher's one "pc" strategy,
 * CouLanQuery, fetches the home page through HomePageRequest. CouLanParser then reads GL and HL
 * from the page's config and answers with {"country","language"}.
 */
package com.ixvonex.extractor.dex.core.request.coulan

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.request.home.HomePageRequest
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.JsonPathReader
import com.ixvonex.extractor.dex.dispatch.StrategyDispatcher
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import com.ixvonex.extractor.dex.ytb.request.fetch.ResponseHandler

/** The country and language ("couLan") the site serves this client in, read from its home page. */
class CouLanExtractor(params: JsonObject) : StrategyDispatcher(params) {
    override fun getHandlers() = mapOf<String, RequestHandler>("pc" to CouLanQuery())
}

class CouLanQuery : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = HomePageRequest()

    override fun getParser(): RequestBody = CouLanParser()
}

/** The page config's country (GL) and language (HL): content {"country", "language"}. */
class CouLanParser : ResponseHandler() {
    override suspend fun parseResponse(requestParam: JsonObject, response: String): JsonObject? {
        // The config is the JSON passed to ytcfg.set( in the page, and a page without it gives
        // error -390000.
        val config = JsonPathReader.extractJson(response, "ytcfg.set(")
            ?: return handleError(-390000, "no config", response)
        val country = config.optString("INNERTUBE_CONTEXT_GL")
        val language = config.optString("INNERTUBE_CONTEXT_HL")
        // Both values are required. If either one is empty, the result is the same code -390000
        // with its own message, never a half-filled answer.
        if (country.isEmpty() || language.isEmpty()) return handleError(-390000, "no country or language", response)
        return ResponseBuilder.success(JsonObject().apply {
            addProperty("country", country)
            addProperty("language", language)
        })
    }

    /**
     * There is no next page, so this always returns error -390100 with an empty response text.
     */
    override suspend fun parseNextPage(requestParam: JsonObject, response: String): JsonObject? =
        handleError(-390100, "no more", "")

    /**
     * Errors are built by ResponseBuilder.error from the code, the message and the response text
     * the caller passed in.
     */
    override suspend fun handleError(code: Int, msg: String, response: String): JsonObject =
        ResponseBuilder.error(code, msg, response)
}
