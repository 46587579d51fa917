package com.ixvonex.extractor.dex.request.base

import com.google.gson.JsonObject

/**
 * Turns one JsonObject into another.
 */
interface RequestHandler {

    suspend fun handle(params: JsonObject): JsonObject
}
