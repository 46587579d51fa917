/*
 * Builds the POST request that creates a playlist. prepare fills the inherited payload and its
 * rootMap from the params and the JSON, and buildRequest returns a request to createPlaylistUrl
 * without touching the payload. The title comes from the JSON itself, not from the params.
 */
package com.ixvonex.extractor.dex.playlist.add

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.util.EndpointParser
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest

class CreatePlaylistHttpRequest : RetryableRequest() {

    override suspend fun prepare(json: JsonObject) {
        val params = getParams(json)
        payload.apply {
            put("graftUrl", "https://www.youtube.com/")
            put("clickTrackingParams", params.getString("clickTrackingParams"))
            // An empty endpoint string becomes null, so the decode step below is skipped.
            val endpoint: String? = params.getString("endpoint").takeIf {
                it.isNotEmpty()
            }
            // Copy the fields of the decoded endpoint into the request root.
            endpoint?.let { ep ->
                val endpointJson = EndpointParser.parse(ep)
                // Each decoded key is copied into rootMap, and a null value becomes an empty
                // string. A null parse result adds nothing.
                endpointJson?.keySet()?.forEach { key ->
                    rootMap[key] = endpointJson[key] ?: ""
                }
            }
            // The title is written after the endpoint fields, so a "title" key from the endpoint
            // is overwritten.
            rootMap["title"] = json.getString("playlistTitle")
        }
    }

    override suspend fun buildRequest(json: JsonObject): HotFixRequest =
        HotFixRequest(createPlaylistUrl, HotFixRequestMethod.POST)

}
