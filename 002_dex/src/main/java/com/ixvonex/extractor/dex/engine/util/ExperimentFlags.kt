package com.ixvonex.extractor.dex.engine.util

import com.ixvonex.extractor.dex.core.util.NumberParser
import com.ixvonex.extractor.dex.runtime.HotFixRuntime

/** Switches of the plug-in's request behaviour, from its settings (on unless turned off). */
object ExperimentFlags {
    private fun flag(key: String) = NumberParser.parseBoolean(HotFixRuntime.getConfig("dex_request", key), true)

    /** Whether a failed step goes on to the next strategy. */
    val useStrategy: Boolean
        get() = flag("use_strategy")

    /** Whether a failed request is sent again. */
    @JvmStatic
    fun isRetryEnabled(): Boolean = flag("retry_enabled")
}
