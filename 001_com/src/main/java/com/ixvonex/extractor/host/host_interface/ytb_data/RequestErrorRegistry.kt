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
}
