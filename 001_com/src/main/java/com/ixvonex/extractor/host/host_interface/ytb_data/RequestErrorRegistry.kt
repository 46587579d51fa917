package com.ixvonex.extractor.host.host_interface.ytb_data

import com.google.gson.JsonObject

/** Who hears of a failed extractor request: the request's params and the error type. */
object RequestErrorRegistry {

    private val callbacks = LinkedHashSet<(JsonObject, String) -> Unit>()

    @Synchronized
    fun registerCallback(callback: (JsonObject, String) -> Unit) {
        callbacks.add(callback)
    }

    @Synchronized
    fun unregisterCallback(callback: (JsonObject, String) -> Unit) {
        callbacks.remove(callback)
    }

    /** Tells every callback of a failed request ([errorType] "unauthorized_error" or "recaptcha"). */
    fun onRequestError(params: JsonObject, errorType: String) {
        synchronized(this) { callbacks.toList() }.forEach { it(params, errorType) }
    }
}
