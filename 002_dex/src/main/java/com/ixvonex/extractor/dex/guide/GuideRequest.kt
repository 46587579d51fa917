/*
 * Builds a POST to the site's guide endpoint with the key from requestKey in its query string;
 * prepare only adds the home page to the payload as graftUrl.
 */
package com.ixvonex.extractor.dex.guide

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest

/** The guide request (the site's side menu). */
class GuideRequest : RetryableRequest() {
    override suspend fun prepare(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/"
    }

    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
        HotFixRequest("https://www.youtube.com/youtubei/v1/guide?key=$requestKey", HotFixRequestMethod.POST)
}
