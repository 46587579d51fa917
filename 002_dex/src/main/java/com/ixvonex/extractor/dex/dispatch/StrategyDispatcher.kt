/*
 * Tries one service request through an ordered queue of strategy names, each mapped to a
 * RequestHandler, until an attempt succeeds or retrying stops. fetchJson polls the next strategy,
 * writes "by" and "seq" into the shared params, and calls the handler. finishDispatch then returns
 * a success, or calls fetchJson again when shouldRetry allows it. The queue is built lazily from
 * StrategyResolver, with "pc" as the default, and building it also writes "retryCount" into
 * params. Handlers from getHandlers are merged with the default "pc.js" caller.
 */
package com.ixvonex.extractor.dex.dispatch

import android.os.SystemClock
import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.request.base.RequestHandler
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.engine.util.ExperimentFlags
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.headers.Logger
import java.util.Deque
import java.util.LinkedList
import java.util.concurrent.CancellationException

abstract class StrategyDispatcher(val params: JsonObject) : RequestProvider {

    protected val serviceName: String = JsonUtils.getString(params, "serviceName")

    /**
     * Holds the resolved strategies and is never polled, so describeStrategies still reports the
     * whole plan after the queue has drained.
     */
    private val strategyList: Deque<String> = LinkedList()
    /**
     * The first access resolves the strategies, fills strategyList and sets params["retryCount"];
     * fetchJson touches the queue before anything else.
     */
    internal val strategyQueue: Deque<String> by lazy {
        val resolver = StrategyResolver(serviceName)
        params.addProperty("retryCount", resolver.retryCount)
        resolver.resolveStrategies(
            LinkedList<String>(mutableListOf("pc"))
        ).also(strategyList::addAll)
    }
    /**
     * Handlers from getHandlers are added after "pc.js", so a subclass entry with the same key
     * replaces the default JsServiceCaller.
     */
    internal val plugins: Map<String, RequestHandler> by lazy {
        mutableMapOf(
            "pc.js" to JsServiceCaller(serviceName),
        ) + getHandlers()
    }

    open fun onDispatchStart(params: JsonObject, by: String) = Unit

    open fun onDispatchComplete(response: JsonObject, by: String, costMs: Long) = Unit

    open fun createDefaultResponse(): JsonObject = ResponseBuilder.create()

    /**
     * Besides deciding, this can change the queue. For example, by = "m.js" with code -404 turns
     * the queue [x] into [pc, x] and returns true.
     */
    private fun shouldRetry(response: JsonObject, by: String): Boolean {
        val code = JsonUtils.getInt(response, "code")
        // A 429 code, a cancelled call, or the useStrategy flag being off, stops retrying even
        // when strategies remain.
        return if (code == 429 || JsonUtils.getString(response, "type") == "cancel" || !ExperimentFlags.useStrategy) {
            false
        } else {
            // a missing js service falls back to the "pc" strategy first
            if (isJsNotFound(code, by)) {
                strategyQueue.addFirst("pc")
            }
            strategyQueue.isNotEmpty()
        }
    }

    /**
     * Joins the full strategy order, e.g. [pc.js, m.js] gives "pc.js, m.js".
     */
    protected fun describeStrategies(): String {
        val builder = StringBuilder()
        for (strategy in strategyList) {
            if (builder.isNotEmpty()) builder.append(", ")
            builder.append(strategy)
        }
        return builder.toString()
    }

    private fun reportDispatchError(response: JsonObject, by: String) {
        // Keeps only the text before ">>", so "dispatch error: IOException>>timeout" is logged as
        // "dispatch error: IOException".
        val msg = JsonUtils.getString(response, "msg").ifEmpty { "dispatch failed" }.let {
            val splitToArray = it.split(">>").toTypedArray()
            if (splitToArray.size > 1) {
                splitToArray[0]
            } else {
                it
            }
        }
        Logger.error(Exception("dispatch error, ${serviceName} by $by, msg: $msg"))
    }

    private fun notifyBeforeDispatch(response: JsonObject, by: String) = onDispatchStart(response, by)

    private fun isJsNotFound(code: Int, by: String): Boolean =
        code == -404 && (by == "pc.js" || by == "m.js")

    override suspend fun fetchJson(): JsonObject {
        if (strategyQueue.isEmpty()) return createDefaultResponse()
        // Every poll removes an entry, so the recursive calls below end once the queue is empty.
        val by = strategyQueue.poll()?.also {
            Logger.info("serviceName: %s, current strategy: %s, params: %s", serviceName, it, params.toString())
        } ?: return createDefaultResponse()
        // A strategy with no handler is dropped and the next one is tried.
        val plugin = plugins[by] ?: return fetchJson()

        // The same params object is reused on every attempt, so each attempt overwrites by and
        // seq.
        params.addProperty("by", by)
        params.addProperty("seq", describeStrategies())

        // pre-process
        notifyBeforeDispatch(params, by)

        // request
        val `when`: Long = SystemClock.elapsedRealtime()
        val response = try {
            plugin.handle(params)
        } catch (e: Exception) {
            buildErrorResponse(e)
        }
        val costTime = SystemClock.elapsedRealtime() - `when`

        // post-process
        return finishDispatch(response, by, costTime)
    }

    /**
     * onDispatchComplete runs for every attempt, including failed attempts that go on to be
     * retried.
     */
    internal suspend fun finishDispatch(
        response: JsonObject,
        by: String,
        costTime: Long
    ): JsonObject {
        // report and callback
        onDispatchComplete(response, by, costTime)
        return if (ResponseBuilder.isSuccess(response)) {
            response
        } else {
            reportDispatchError(response, by)
            if (shouldRetry(response, by)) {
                fetchJson()
            } else {
                val code = JsonUtils.getInt(response, "code")
                // A final negative code other than -240000 is reduced to -400, e.g. -10020000
                // becomes -400, while 429 stays as it is.
                if (code < 0 && code != -240000) {
                    response.addProperty("code", -400)
                }
                response
            }
        }
    }

    private fun buildErrorResponse(e: Exception): JsonObject {
        return createDefaultResponse().apply {
            val isCancel = e is CancellationException
            addProperty("type", if (isCancel) "cancel" else "fail")
            addProperty(
                "msg",
                "dispatch error: " + e::class.java.simpleName + ">>" + e.localizedMessage
            )
            addProperty("code", -10020000)
        }
    }
}
