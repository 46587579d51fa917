/*
 * Sends parse events to the remote log as ytb_parse entries: a begin, a success with its time, or
 * a failure with its time, message and code.
 */
package com.ixvonex.extractor.dex.request2

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.optString
import com.ixvonex.extractor.dex.runtime.HotFixRuntime as HotFixLogProvider

object ParseReporter {
    fun reportBegin(param: JsonObject) {
        report(param, "begin")
    }

    fun reportSuccess(param: JsonObject, time: Long) {
        report(param, "succ", "time" to time.toString())
    }

    fun reportFailure(param: JsonObject, code: Int, msg: String, time: Long) {
        report(
            param, "fail",
            "time" to "$time", "msg" to msg, "code" to "$code"
        )
    }

    private fun report(param: JsonObject, type: String, vararg extend: Pair<String, String>) {
        val log = HotFixLogProvider.RemoteConfig.getLog()
        val params = ArrayList<Pair<String, String>>()
        params.add("type" to type)
        params.add("tag" to param.optString("serviceName"))
        // Each entry carries the type, the service name as tag, whether params hold nextPage as
        // more (1 or 0), and login, followed by the event's own fields.
        params.add("more" to if (param.has("nextPage")) "1" else "0")
        params.add("login" to param.optString("login"))
        params.addAll(extend)
        log.log("ytb_parse", *params.toTypedArray())
    }
}
