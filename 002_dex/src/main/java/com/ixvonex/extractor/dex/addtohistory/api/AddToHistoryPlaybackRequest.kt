/*
 * Builds a retryable GET request to the playback stats URL. prepare copies the base headers into
 * specialHeader. buildRequest appends a new cpn value and ver=2 to the videoStatsPlaybackUrl taken
 * from the input.
 */
package com.ixvonex.extractor.dex.addtohistory.api

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.request.headers.HeaderUtils
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest
import java.util.UUID

class AddToHistoryPlaybackRequest : RetryableRequest() {

    override suspend fun prepare(inputParam: JsonObject) {
        specialHeader.putAll(HeaderUtils.getBaseHeaders(inputParam))
    }

    /**
     * A UUID string is 36 characters. Removing its four hyphens leaves 32, and substring(16) keeps
     * indices 16 to 31.
     */
    override suspend fun buildRequest(inputParam: JsonObject): HotFixRequest {
        // Last 16 hex characters of a random UUID, sent as the cpn parameter
        val randomTimePeriod = UUID.randomUUID().toString().replace("-", "").substring(16)
        // The suffix is joined with "&", so the stored URL must already carry a query string. Each
        // call generates a new cpn.
        return HotFixRequest(
            JsonUtils.getString(inputParam, "videoStatsPlaybackUrl") + "&cpn=" + randomTimePeriod + "&ver=2",
            HotFixRequestMethod.GET
        )
    }

}
