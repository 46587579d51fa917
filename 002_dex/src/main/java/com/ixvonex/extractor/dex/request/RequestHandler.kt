/*
 * Runs a paged request for a named service: a handler builds a JSON request body, lets
 * VariableParamsFiller fill it, fetches a response through the provider from createProcessor, and
 * turns the reply into an IBaseResponse. Each step defaults to a function in
 * RequestHandlerDefaults that takes the handler itself, so defaults call back into any overrides.
 * Paging state is shared through the TagCache singleton, keyed by prefix plus tabTag.
 * buildRequestJson reads that state on request-more calls, and saveContinuation writes it after a
 * successful reply, so a first page must succeed before a next page can be asked for. execute
 * blocks the calling thread until the fetch returns.
 */
package com.ixvonex.extractor.dex.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.IBaseResponse
import com.ixvonex.extractor.base.ytb.model.param.IRequestParam
import com.ixvonex.extractor.dex.dispatch.VariableParamsFiller
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request2.TagCache as YoutubeParamsMap
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.request.headers.Logger
import com.ixvonex.extractor.dex.core.util.getInt
import com.ixvonex.extractor.dex.core.util.getJsonObject
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.core.util.isEmptyJson
import kotlinx.coroutines.runBlocking

interface RequestHandler<P : IRequestParam, R> {

    fun buildRequestBody(requestParam: P): JsonObject =
        RequestHandlerDefaults.buildRequestJson(this, requestParam)

    fun execute(requestParam: P): IBaseResponse<R> =
        RequestHandlerDefaults.requestData(this, requestParam)

    /**
     * Copied into every default request body under the "serviceName" property.
     */
    val serviceName: String

    /**
     * Fallback parser, used only when parseData returns null; it receives the "content" element of
     * the reply's data.
     */
    fun parseContent(jsonElement: JsonElement?): R?
        = RequestHandlerDefaults.parseDefault(this, jsonElement)

    /**
     * Receives the request body after VariableParamsFiller has filled it; only its fetchJson
     * result is used.
     */
    fun createProcessor(jsonObject: JsonObject): RequestProvider
    /**
     * Serves both the no-fetch result and the error result; in the error case its code and msg are
     * overwritten with the server's values.
     */
    fun createResponse(): ResponseParser<R>
    fun onPageFinished(requestParam: P, pageInfo: JsonObject?) =
        RequestHandlerDefaults.saveContinuation(this, requestParam, pageInfo)

    /**
     * Called with data.params before parseData, so paging state is saved even when parsing then
     * yields null.
     */
    fun onPostParse(requestParam: P, pageInfo: JsonObject?) =
        RequestHandlerDefaults.handleNextPage(this, requestParam, pageInfo)

    fun onRequestFinished(requestParam: P, json: JsonObject?) =
        RequestHandlerDefaults.onParsed(this, requestParam, json)

    fun parseData(requestParam: P, json: JsonObject?): R? =
        RequestHandlerDefaults.parseEmpty(this, requestParam, json)

    object RequestHandlerDefaults {

        fun <P : IRequestParam, R> requestData(
            errorCallback: RequestHandler<P, R>,
            requestParam: P
        ): IBaseResponse<R> {
            Logger.info("start request, serviceName: %s", requestParam.tabTag)

            val requestJson = errorCallback.buildRequestBody(requestParam)
            // No network call is made when there is nothing to fetch; the empty response from
            // createResponse is returned instead.
            return if (isEmptyResponse(errorCallback, requestParam, requestJson)) {
                Logger.debug("no more and return, serviceName: %s", requestParam.tabTag)
                errorCallback.createResponse()
            } else {
                // runBlocking suspends nothing for the caller: it blocks the current thread until
                // fetchJson completes.
                val responseJson = runBlocking {

                    return@runBlocking errorCallback
                        .createProcessor(

                            VariableParamsFiller().fillParams(requestJson)

                        ).fetchJson()

                }
                buildResponse(errorCallback, requestParam, responseJson)
            }
        }

        // && binds tighter than ||, so this reads (more && no nextPage) || empty body. Example: a
        // request-more call with no cached continuation gets nextPage "" and returns true. With
        // the default body, which always holds at least six fixed properties, only the first
        // clause can be true.
        private fun <P : IRequestParam, R> isEmptyResponse(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            json: JsonObject
        ): Boolean =
            requestParam.isRequestMore && json.getString("nextPage").isEmpty() || json.size() <= 0

        private fun <P : IRequestParam, R> buildResponse(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            json: JsonObject
        ): ResponseParser<R> {
            val code = json.getInt("code")
            val msg = json.getString("msg")
            val data = json.getJsonObject("data")
            // A success code with empty data still takes the error branch, keeping the server's
            // code and msg.
            val response = if (code == ResponseBuilder.SUCCESS && !data.isEmptyJson()) {
                errorCallback.onPostParse(requestParam, data.getJsonObject("params"))
                // parseData wins, and parseContent on data.content runs only if parseData returns
                // null. With both left at their defaults, a success carries null content.
                val cont = errorCallback.parseData(requestParam, data)
                    ?: errorCallback.parseContent(data?.get("content"))
                ResponseParser(code, msg, cont)
            } else {
                errorCallback.createResponse().apply {
                    this.code = code
                    this.msg = msg
                }
            }
            return response
        }

        fun <P : IRequestParam, R> handleNextPage(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            json: JsonObject?
        ) {

            // The params' nextPage value is itself a string that EndpointParser turns into the
            // page-info object. saveContinuation then reads continuation and clickTrackingParams
            // from that object.
            val pageInfo = EndpointParser.parse(json?.getString("nextPage"))


            // Paging state is stored before the onRequestFinished hook runs.
            errorCallback.onPageFinished(requestParam, pageInfo)
            errorCallback.onRequestFinished(requestParam, json)
        }

        fun <P : IRequestParam, R> buildRequestJson(
            errorCallback: RequestHandler<P, R>,
            requestParam: P
        ): JsonObject {
            val jsonObject = JsonObject()
            // Only request-more calls carry nextPage. Cached entries that are missing or not
            // strings become "".
            if (requestParam.isRequestMore) {
                val continuation =
                    YoutubeParamsMap.getInstance()[YoutubeParamsMap.continuationPrefix + requestParam.tabTag]
                        .let { it as? String } ?: ""
                val clickTrackingParams =
                    YoutubeParamsMap.getInstance()[YoutubeParamsMap.clickTrackingParamsPrefix + requestParam.tabTag]
                        .let { it as? String } ?: ""
                // nextPage is JSON nested as a string, such as
                // {"continuation":"abc","clickTrackingParams":"xyz"}. It is "" when no
                // continuation is cached, which isEmptyResponse treats as nothing more to fetch.
                jsonObject.addProperty(
                    "nextPage",
                    if (continuation.isEmpty()) {
                        ""
                    } else {
                        JsonObject().apply {
                            addProperty("continuation", continuation)
                            addProperty("clickTrackingParams", clickTrackingParams)
                        }.toString()
                    }

                )
            }
            jsonObject.addProperty("isMobilePage", requestParam.isMobilePage)
            jsonObject.addProperty("isRestrict", requestParam.isRestrictedMode)
            jsonObject.addProperty("language", requestParam.language)
            jsonObject.addProperty("country", requestParam.country)
            jsonObject.addProperty(
                "serviceName",
                errorCallback.serviceName
            )
            jsonObject.addProperty("cookie", requestParam.cookie)
            jsonObject.addProperty("extra", requestParam.extra.toString())
            return jsonObject
        }


        // Each call replaces both cached entries for this tabTag, so the next request-more call
        // for that tag uses the latest page.
        fun <P : IRequestParam, R> saveContinuation(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            json: JsonObject?
        ) {
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.continuationPrefix + requestParam.tabTag] =
                json.getString("continuation")
            YoutubeParamsMap.getInstance()[YoutubeParamsMap.clickTrackingParamsPrefix + requestParam.tabTag] =
                json.getString("clickTrackingParams")

        }

        // Returns true only when json.params.nextPage is a non-empty string; a null json gives
        // false.
        fun <P : IRequestParam, R> hasNextPage(errorCallback: RequestHandler<P, R>, json: JsonObject?): Boolean {
            val params = json?.getJsonObject("params")
            val page = params?.getString("nextPage")
            return !page.isNullOrEmpty()
        }

        fun <P : IRequestParam, R> parseDefault(errorCallback: RequestHandler<P, R>, jsonElement: JsonElement?): R? =
            null

        // Hook called after the continuation is saved; the default does nothing.
        fun <P : IRequestParam, R> onParsed(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            json: JsonObject?
        ) {
        }

        fun <P : IRequestParam, R> parseEmpty(
            errorCallback: RequestHandler<P, R>,
            requestParam: P,
            pageInfo: JsonObject?
        ): R? = null

    }

}
