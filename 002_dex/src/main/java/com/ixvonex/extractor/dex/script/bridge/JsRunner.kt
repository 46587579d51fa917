package com.ixvonex.extractor.dex.script.bridge

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.response.ResponseBuilder
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.runtime.HotFixRuntime
import org.mozilla.javascript.Context
import org.mozilla.javascript.Function
import org.mozilla.javascript.ScriptableObject

/**
 * Runs the plug-in's script services: the "pc.js" strategy of a service runs the script its
 * settings hold (group "dex_js", key the service name). The script defines
 * `function service(params)`, which gets the request params as JSON text and returns the envelope
 * as JSON text; it may call `request(url, method, headersJson, body)`, which sends through the
 * host and returns `{"code": ..., "response": ...}` as JSON text.
 */
class JsRunner private constructor() {

    /** The service's answer; code -404 when no script serves it. */
    fun callJsService(serviceName: String, params: JsonObject): JsonObject {
        val script = HotFixRuntime.getConfig("dex_js", serviceName)
            ?: return ResponseBuilder.buildError(-404, "no js service: $serviceName")
        val result = runScript(script, "service", params.toString())
        return EndpointParser.parse(result) ?: ResponseBuilder.buildError(-405, "js service gave no envelope: $serviceName", result)
    }

    /** Runs [script], then calls its function [function] with [argument]; the result as text. */
    fun runScript(script: String, function: String, vararg argument: String): String? {
        val cx = Context.enter()
        try {
            cx.optimizationLevel = -1
            val scope = cx.initStandardObjects()
            ScriptableObject.putProperty(scope, "request", object : org.mozilla.javascript.BaseFunction() {
                override fun call(cx: Context, scope: org.mozilla.javascript.Scriptable, thisObj: org.mozilla.javascript.Scriptable?, args: Array<out Any?>): Any =
                    send(args.getOrNull(0)?.toString() ?: "", args.getOrNull(1)?.toString() ?: "GET",
                        args.getOrNull(2)?.toString(), args.getOrNull(3)?.toString())
            })
            cx.evaluateString(scope, script, "service", 1, null)
            val fn = scope.get(function, scope) as? Function ?: return null
            val value = fn.call(cx, scope, scope, arrayOf<Any>(*argument))
            return if (value == null || value is org.mozilla.javascript.Undefined) null else Context.toString(value)
        } finally {
            Context.exit()
        }
    }

    private fun send(url: String, method: String, headers: String?, body: String?): String {
        val request = HotFixRequest(url, if (method.equals("POST", true)) HotFixRequestMethod.POST else HotFixRequestMethod.GET)
        EndpointParser.parse(headers)?.let { json ->
            request.header = json.entrySet().associate { it.key to it.value.asString }.toMutableMap()
        }
        if (body != null) request.requestBody = HotFixRequest.HotFixRequestBody().apply { bodyJson = body }
        val response = HotFixRuntime.httpRequest().request(request)
        return JsonObject().apply {
            addProperty("code", response.code)
            addProperty("response", response.response)
        }.toString()
    }

    companion object {
        val instance = JsRunner()
    }
}
