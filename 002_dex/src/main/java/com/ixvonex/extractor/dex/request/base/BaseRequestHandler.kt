/*
 * Runs one request for a subclass. handle settles the retry count and writes it and the operation
 * type into params. It then sends the request through the subclass's Request and, if the response
 * succeeds, passes it to its RequestBody. The same params object is changed in place and given to
 * both. Parse time is added to the result, and a failed parse is logged through LogUploader.
 */
package com.ixvonex.extractor.dex.request.base

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.request.log.LogUploader
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.optInt
import com.ixvonex.extractor.dex.core.util.optString
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import java.util.concurrent.CancellationException

abstract class BaseRequestHandler : RequestHandler {
    private var retryCount = 0
    private var initialRetryCount = 0

    abstract fun getOperationType(): OperationType
    enum class OperationType {
        QUERY,
        MUTATION
    }

    override suspend fun handle(params: JsonObject): JsonObject {
        val defaultValue = when (getOperationType()) {
            OperationType.QUERY -> 2
            OperationType.MUTATION -> 0
        }
        // A missing or negative retryCount falls back to the default. For example, -1 becomes 2
        // for a QUERY and 0 for a MUTATION.
        retryCount = params.optInt("retryCount", defaultValue).takeIf { it >= 0 } ?: defaultValue
        initialRetryCount = retryCount

        // Written back so that the fetcher and parser read the settled values from params.
        params.addProperty("retryCount", retryCount)
        params.addProperty("operationType", getOperationType().name)

        return fetchAndParse(params)
    }

    abstract fun getFetcher(): Request

    abstract fun getParser(): RequestBody

    suspend fun sendRequest(params: JsonObject): HotFixResponse {
        return getFetcher().execute(params)
    }

    suspend fun parseResponse(params: JsonObject, hotFixResponse: HotFixResponse): JsonObject {
        return getParser().handleResponse(params, hotFixResponse)
    }

    private suspend fun fetchAndParse(
        params: JsonObject
    ): JsonObject {
        val hotFixResponse = sendRequest(params)

        // request failed
        if (!hotFixResponse.isSuccessful()) {
            // A failed response is returned as an error without parsing; with no body (a network
            // error) its message is empty.
            return ResponseBuilder.error(hotFixResponse.code, hotFixResponse.response)
        }
        // parse response
        val startTime = System.currentTimeMillis()
        val data = parseResponse(params, hotFixResponse)
        // Only parsing is timed, and the milliseconds go into the result as parse_time.
        val deltaTime = System.currentTimeMillis() - startTime

        data.addProperty("parse_time", deltaTime)

        // stop if the thread was interrupted while parsing
        if (Thread.currentThread().isInterrupted) {
            throw CancellationException("parse interrupted")
        }

        // parse failed
        if (!ResponseBuilder.isSuccess(data)) {
            // A failed parse is logged with the raw response, the service name, the code and the
            // message, then returned unchanged, the same as a success.
            val error = data.optInt("code")
            val errorMsg = data.optString("msg")
            val response = data.optString("response")
            val serviceName = data.optString("serviceName")
            LogUploader().sendLog(response, "parse error: $serviceName, $error, $errorMsg")

            return data
        }
        // parse success
        return data
    }

}
