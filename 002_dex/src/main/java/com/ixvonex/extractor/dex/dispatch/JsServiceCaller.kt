/*
 * Runs the JS service named by serviceName through JsRunner for one request and returns its JSON
 * response unchanged. When shouldLog allows, it logs the start, then success or failure with the
 * elapsed milliseconds. A thrown failure is logged as an error response with code 1000, tagged
 * "cancel" or "fail", and is then rethrown. Subclasses can override shouldLog to turn this logging
 * off.
 */
package com.ixvonex.extractor.dex.dispatch

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.request.headers.Logger
import com.ixvonex.extractor.dex.script.bridge.JsRunner
import com.ixvonex.extractor.dex.ytb.request.RequestLogger
import java.util.concurrent.CancellationException

open class JsServiceCaller(val serviceName: String) : RequestHandler {

    override suspend fun handle(params: JsonObject): JsonObject {
        // The start time is taken before logBegin, so the reported cost includes the logging call
        // as well as the JS call.
        val beginTime = System.currentTimeMillis()
        return try {
            if (shouldLog())
                RequestLogger.logBegin(params)
            JsRunner.instance.callJsService(serviceName, params).also {
                if (shouldLog()) {
                    val costTimeMs = System.currentTimeMillis() - beginTime
                    // A response that came back is logged as a failure when isSuccess rejects it,
                    // even though no exception was thrown.
                    if (ResponseBuilder.isSuccess(it)) {
                        RequestLogger.logSuccess(params, costTimeMs)
                    } else {
                        RequestLogger.logFailure(params, it, costTimeMs)
                    }
                }
            }
        } catch (e: Throwable) {
            if (shouldLog()) {
                RequestLogger.logFailure(
                    params,
                    ResponseBuilder.createError(
                        1000,
                        e.localizedMessage
                    ).also {
                        // Cancellation is tagged separately so the failure log can tell a
                        // cancelled call from a real error.
                        if (e is CancellationException) {
                            it.addProperty("type", "cancel")
                        } else {
                            it.addProperty("type", "fail")
                        }
                    },
                    System.currentTimeMillis() - beginTime
                )
            }
            Logger.info(e, "callJsService - error")
            // Every Throwable is rethrown, CancellationException included, so coroutine
            // cancellation still reaches the caller.
            throw e
        }
    }

    open fun shouldLog(): Boolean {
        return true
    }

}
