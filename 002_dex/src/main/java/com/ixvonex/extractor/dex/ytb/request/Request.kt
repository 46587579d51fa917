package com.ixvonex.extractor.dex.ytb.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixResponse

/** A strategy's fetcher: sends the request its params describe. */
interface Request {
    suspend fun execute(requestParam: JsonObject): HotFixResponse
}

/** A strategy's parser: turns the site's answer into the plug-in's envelope. */
interface RequestBody {
    suspend fun handleResponse(requestParam: JsonObject, response: HotFixResponse): JsonObject
}
