/*
 * Reads the strategy settings for one service from the remote config entry
 * "dex_request"/"request_strategy", parsed by EndpointParser and selected by service name.
 * retryCount falls back to -1, and resolveStrategies returns the configured names or the given
 * default.
 */
package com.ixvonex.extractor.dex.dispatch

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.runtime.HotFixRuntime as RemoteConfig
import java.util.Deque
import java.util.LinkedList

class StrategyResolver constructor(serviceName: String) {

    /**
     * Loaded once per resolver; it is null when there is no entry for the service.
     */
    private val configJson: JsonObject? by lazy {
        JsonUtils.getJsonObject(
            EndpointParser.parse(
                RemoteConfig.getInstance().getConfig(
                    "dex_request",
                    "request_strategy"
                )
            ),
            serviceName
        )
    }

    val retryCount: Int
        get() = JsonUtils.getInt(configJson, "retryCount", -1)

    fun resolveStrategies(defaultStrategyQueue: Deque<String>): Deque<String> {
        val strategies = LinkedList<String>()
        JsonUtils.getJsonArray(configJson, "strategy")?.let {
            // Entries that aren't primitives are skipped, e.g. ["pc.js", {}, "m.js"] gives [pc.js,
            // m.js].
            for (item in it.filterNotNull()) {
                if (item.isJsonPrimitive)
                    strategies.add(item.asString)
            }
        }
        // An empty or all-skipped array also falls back to the default queue.
        return strategies.ifEmpty { defaultStrategyQueue }
    }

}
