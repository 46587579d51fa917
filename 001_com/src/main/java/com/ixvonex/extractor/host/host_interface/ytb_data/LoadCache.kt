package com.ixvonex.extractor.host.host_interface.ytb_data

import java.util.concurrent.ConcurrentHashMap

/** Where an answer is kept: under [key]; with [useCache] a kept answer is reused instead of asking again. */
class LoadCache(val key: String, val useCache: Boolean) {

    /** The kept answer, or [request]'s, which is then kept; a null answer is not. */
    fun <T : Any> load(request: () -> T?): T? {
        @Suppress("UNCHECKED_CAST")
        if (useCache) (answers[key] as? T)?.let { return it }
        return request()?.also { answers[key] = it }
    }

    private companion object {
        val answers = ConcurrentHashMap<String, Any>()
    }
}
