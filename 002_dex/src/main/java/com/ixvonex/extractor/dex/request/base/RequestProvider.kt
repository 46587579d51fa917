/*
 * Maps names to RequestHandlers and fetches one JsonObject by suspending.
 */
package com.ixvonex.extractor.dex.request.base

import com.google.gson.JsonObject

interface RequestProvider {
    fun getHandlers(): Map<String, RequestHandler>

    suspend fun fetchJson(): JsonObject
}
