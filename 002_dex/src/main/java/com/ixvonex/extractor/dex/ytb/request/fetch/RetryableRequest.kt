/*
 * Sends an HTTP request built by a subclass and resends it when a failure is judged retryable.
 * execute returns a cached response when getCachedResponse supplies one. Otherwise it loads the
 * retry budget and operation type from the request parameters, lets the subclass prepare and build
 * the request, fills headers, body and URL, and hands it to executeRequest. executeRequest times
 * and logs the whole exchange. Within it, sendWithRetry calls itself once per retry and shares the
 * retry fields with consumeRetry. An interrupted request raises a CancellationException that is
 * logged and rethrown.
 */
package com.ixvonex.extractor.dex.ytb.request.fetch

import android.os.SystemClock
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.base.http.HotFixResponse
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler.OperationType
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.engine.util.ExperimentFlags
import com.ixvonex.extractor.dex.request.headers.HeaderUtils
import com.ixvonex.extractor.dex.common.util.HttpErrorHandler
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.headers.Logger
import com.ixvonex.extractor.dex.request.headers.UrlBuilder
import com.ixvonex.extractor.dex.ytb.request.BaseRequest
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestLogger
import com.ixvonex.extractor.dex.runtime.HotFixRuntime as RequestManager
import com.ixvonex.extractor.dex.ytb.request.RetryLogger
import java.util.concurrent.CancellationException
import org.json.JSONObject

abstract class RetryableRequest : BaseRequest(), Request {

    /**
     * Holds the elapsedRealtime at which the latest retry began; retry logs measure from here, not
     * from the first send.
     */
    private var retryStartTime: Long = 0
    /**
     * Counts the retries still allowed in this execute; it is loaded from retryCount and
     * decremented by consumeRetry.
     */
    private var retriesLeft = 0
    protected var maxRetries = 0
    private var operationType = ""
    /**
     * Counts the sends in the current chain, starting at 1; a value above 1 marks the response as
     * a retry result for logging.
     */
    private var attemptCount = 1

    open fun isTimeout(response: HotFixResponse): Boolean {
        return response.getResponse()?.contains("TimeoutException", true) == true
    }

    // True for a timed-out mutation; such a request is not retried.
    private fun isRetryableMutation(response: HotFixResponse): Boolean =
        when (operationType) {
            // operationType holds an enum name string, so only "QUERY" and "MUTATION" match these
            // branches.
            OperationType.QUERY.name -> false
            OperationType.MUTATION.name -> isTimeout(response)
            else -> false
        }

    abstract suspend fun prepare(requestParam: JsonObject)

    abstract suspend fun buildRequest(requestParam: JsonObject): HotFixRequest

    open fun onResponseReceived(
        requestParam: JsonObject,
        response: HotFixResponse
    ): HotFixResponse? {
        return null
    }

    fun getParams(requestParam: JsonObject): JsonObject? =
        EndpointParser.parse(JsonUtils.getString(requestParam, "params"))

    fun hasNextPage(requestParam: JsonObject): Boolean =
        JsonUtils.getString(requestParam, "nextPage").isNotEmpty()

    fun getInitPage(requestParam: JsonObject): JsonObject? =
        EndpointParser.parse(JsonUtils.getString(requestParam, "initPage"))

    fun getNextPage(requestParam: JsonObject): JsonObject? =
        EndpointParser.parse(JsonUtils.getString(requestParam, "nextPage"))

    fun getEndpoint(requestParam: JsonObject): JsonObject? =
        EndpointParser.parse(JsonUtils.getString(getParams(requestParam), "endpoint"))

    open fun getCachedResponse(requestParam: JsonObject): HotFixResponse? = null

    open fun serializePayload(requestParam: JsonObject, payload: JsonObject): String =
        JSONObject(payload.toString()).toString()

    override suspend fun execute(requestParam: JsonObject): HotFixResponse {
        val serviceName = JsonUtils.getString(requestParam, "serviceName")
        // A cached response skips preparation, logging and retries, and leaves the retry fields
        // untouched.
        return getCachedResponse(requestParam) ?: let {
            retriesLeft = JsonUtils.getInt(requestParam, "retryCount")
            operationType = JsonUtils.getString(requestParam, "operationType")
            // maxRetries keeps the starting budget so retry logs can report it next to the
            // remaining count.
            maxRetries = retriesLeft

            prepare(requestParam)
            val request = buildRequest(requestParam)
            val mutableMap =
                if (specialHeader.isNotEmpty()) specialHeader else HeaderUtils.getHeadersWithExtra(requestParam, extraHeader)
            // When specialHeader is non-empty, the tag is written into that same map rather than a
            // new one.
            mutableMap["tag"] = serviceName
            request.setHeader(mutableMap)
            when (request.getRequestMethod()) {
                HotFixRequestMethod.POST -> when (request.getRequestBody()) {
                    // Only POST requests with no body yet get one, built from createRequestPayload
                    // and passed through serializePayload.
                    null -> request.setRequestBody(buildRequestBody(requestParam))
                }
                else -> Unit
            }
            request.setUrl(UrlBuilder.ensureHttps(request.getUrl(), serviceName))
            // onResponseReceived runs for its side effects; execute returns the response from
            // executeRequest, not the hook's value.
            executeRequest(request, requestParam).also { response ->
                onResponseReceived(requestParam, response)
            }
        }
    }

    private fun buildRequestBody(requestParam: JsonObject): HotFixRequest.HotFixRequestBody =
        HotFixRequest.HotFixRequestBody().apply {
            setBodyJson(serializePayload(requestParam, createRequestPayload(requestParam)))
        }

    private fun executeRequest(
        request: HotFixRequest,
        requestParam: JsonObject
    ): HotFixResponse {
        val beginTime = SystemClock.elapsedRealtime()
        RequestLogger.logBegin(requestParam)
        return try {
            sendWithRetry(request, requestParam)
        } catch (th: CancellationException) {
            val errorObj = ResponseBuilder.buildError(
                1000,
                th.getLocalizedMessage()
            )
            errorObj.addProperty("type", "cancel")
            RequestLogger.logFailure(
                requestParam,
                errorObj,
                SystemClock.elapsedRealtime() - beginTime,
                request
            )
            throw th
        } finally {
            // This runs on success, failure and cancellation alike, after every retry has
            // finished.
            resetParams()
        }.apply {
            // cost spans every attempt, since beginTime is taken before the first send.
            val cost = SystemClock.elapsedRealtime() - beginTime
            if (!isSuccessful()) {
                RequestLogger.logFailure(
                    requestParam,
                    ResponseBuilder.buildError(getCode(), getResponse()),
                    cost,
                    request
                )
                val code = getCode()
                // HTTP codes 400 to 599 also go to HttpErrorHandler; other failure codes, such as
                // 10000, are only logged.
                if (code in 400..599) {
                    HttpErrorHandler().handle(requestParam, request)
                }
            } else {
                RequestLogger.logSuccess(requestParam, cost)
            }
        }
    }

    private fun sendWithRetry(request: HotFixRequest, requestParam: JsonObject): HotFixResponse {
        val response = RequestManager.httpRequester.request(request)
        val nowTime = SystemClock.elapsedRealtime()
        if (response.isSuccessful()) {
            if (attemptCount > 1) {
                RetryLogger.logRetrySuccess(
                    requestParam,
                    maxRetries,
                    retriesLeft,
                    nowTime - retryStartTime
                )
            }
        } else if (!response.isSuccessful()) {
            // Code 10000 on an interrupted thread is treated as cancellation rather than a failed
            // attempt, and no retry follows.
            if (response.getCode() == 10000 && Thread.currentThread().isInterrupted) {
                RetryLogger.logRetryFailure(
                    requestParam,
                    maxRetries,
                    retriesLeft,
                    "cancel",
                    "request interrupted",
                    nowTime - retryStartTime
                )
                throw CancellationException("request interrupted")
            }
            if (attemptCount > 1) {
                RetryLogger.logRetryFailure(
                    requestParam,
                    maxRetries,
                    retriesLeft,
                    "fail",
                    response.getResponse(),
                    nowTime - retryStartTime
                )
            }
            // For example, retryCount 2 and three 503 responses give three sends. retriesLeft goes
            // 2, 1, 0, the third consumeRetry returns false, and the last 503 is returned.
            if (shouldRetry(response) && consumeRetry()) {
                Logger.info(
                    "Request Retry, tag: %s",
                    JsonUtils.getString(requestParam, "serviceName")
                )
                attemptCount++
                retryStartTime = SystemClock.elapsedRealtime()
                RetryLogger.logRetryBegin(requestParam, maxRetries, response.getResponse())
                return sendWithRetry(request, requestParam)
            }
        }
        return response
    }

    private fun shouldRetry(response: HotFixResponse): Boolean {
        // Retries stop on client errors 400 to 499, a disabled retry flag, an
        // InterruptedIoException in the body or a timed-out mutation.
        return response.getCode() !in 400..499
                && ExperimentFlags.isRetryEnabled()
                && response.getResponse()?.contains("InterruptedIoException", true) != true
                && !isRetryableMutation(response)
    }

    private fun consumeRetry(): Boolean {
        // A budget of zero or less allows no retries, and the count never drops below zero here.
        return if (retriesLeft > 0) {
            retriesLeft--
            true
        } else {
            false
        }
    }

}
