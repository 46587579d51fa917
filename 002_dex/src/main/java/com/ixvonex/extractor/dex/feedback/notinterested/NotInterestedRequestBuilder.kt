/*
 * Builds the POST request that sends "not interested" feedback. The prepare step reads type,
 * tracking params and endpoint from the request params into the payload and root body. The
 * buildRequest step turns the "url" param into a full address carrying the request key.
 */
package com.ixvonex.extractor.dex.feedback.notinterested

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest

class NotInterestedRequestBuilder : RetryableRequest() {
    override suspend fun prepare(param: JsonObject) {
        val params = getParams(param)
        val type = JsonUtils.getString(params, "type")
        val clickTrackingParams = JsonUtils.getString(params, "clickTrackingParams")
        val actionParams = JsonUtils.getString(params, "endpoint")
        // Both graft and original urls are fixed to the site root, whatever the feedback target.
        payload["graftUrl"] = "https://www.youtube.com/"
        payload["originalUrl"] = "https://www.youtube.com/"
        payload["clickTrackingParams"] = clickTrackingParams
        // The endpoint is sent as a single-element feedbackTokens array.
        val feedbackTokens = JsonArray().apply {
            add(actionParams)
        }
        rootMap["feedbackTokens"] = feedbackTokens
        // Only the NOT_INTERESTED type sets these two flags, and other types leave them out of the
        // root body entirely.
        if ("NOT_INTERESTED" == type) {
            rootMap["isFeedbackTokenUnencrypted"] = false
            rootMap["shouldMerge"] = false
        }
    }

    override suspend fun buildRequest(param: JsonObject): HotFixRequest {
        val params = getParams(param)
        val method = JsonUtils.getString(params, "url")

        val url = "https://www.youtube.com" + method + "?key=$requestKey"
        return HotFixRequest(url, HotFixRequestMethod.POST)
    }
}
