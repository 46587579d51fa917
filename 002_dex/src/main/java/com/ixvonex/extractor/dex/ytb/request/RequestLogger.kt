/*
 * Sends one event for each stage of a request to the host's event log, tagged with the service
 * name taken from the request params. RequestLogger covers a request's begin, success and failure,
 * and RetryLogger covers the same stages of its retries. Callers pass in the elapsed time and the
 * remaining retry count, because nothing here measures or counts them.
 */
package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** Each request of a service, reported to the host's event log as "ytb_request". */
object RequestLogger {
    private fun report(param: JsonObject, type: String, vararg extra: Pair<String, String>) {
        // With no log set on the runtime, the safe call skips the event, and the argument pairs
        // are never built.
        HotFixRuntime.log?.log(
            "ytb_request",
            "type" to type,
            "tag" to JsonUtils.getString(param, "serviceName"),
            "by" to JsonUtils.getString(param, "by"),
            *extra
        )
    }

    fun logBegin(param: JsonObject) = report(param, "begin")

    fun logSuccess(param: JsonObject, cost: Long) = report(param, "succ", "time" to cost.toString())

    /**
     * The code and msg come from the error JSON through the JsonUtils fallbacks, so a missing
     * member gives their defaults instead of failing; the url is empty when no request is passed.
     */
    fun logFailure(param: JsonObject, error: JsonObject, cost: Long, request: HotFixRequest? = null) = report(
        param, "fail",
        "time" to cost.toString(),
        "code" to JsonUtils.getInt(error, "code").toString(),
        "msg" to JsonUtils.getString(error, "msg"),
        "url" to (request?.url ?: "")
    )
}

/** The retries of a request, reported to the host's event log as "ytb_retry". */
object RetryLogger {
    private fun report(param: JsonObject, type: String, max: Int, vararg extra: Pair<String, String>) {
        HotFixRuntime.log?.log(
            "ytb_retry",
            "type" to type,
            "tag" to JsonUtils.getString(param, "serviceName"),
            "max" to max.toString(),
            *extra
        )
    }

    /**
     * The response text is cut to its first 200 characters, and null becomes an empty string, so a
     * large body never fills the event.
     */
    fun logRetryBegin(param: JsonObject, max: Int, response: String?) =
        report(param, "begin", max, "response" to (response ?: "").take(200))

    fun logRetrySuccess(param: JsonObject, max: Int, left: Int, time: Long) =
        report(param, "succ", max, "left" to left.toString(), "time" to time.toString())

    /**
     * Like the response above, msg is cut to 200 characters, and null becomes empty; the reason is
     * passed through as given.
     */
    fun logRetryFailure(param: JsonObject, max: Int, left: Int, type: String, msg: String?, time: Long) =
        report(param, "fail", max, "left" to left.toString(), "reason" to type, "msg" to (msg ?: "").take(200), "time" to time.toString())
}
