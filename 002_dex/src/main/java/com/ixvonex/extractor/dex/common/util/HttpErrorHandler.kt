package com.ixvonex.extractor.dex.common.util

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.dex.core.util.JsonUtils
import com.ixvonex.extractor.dex.request.headers.Logger
import com.ixvonex.extractor.dex.request.state.ResetRunningFlag

/**
 * The site refused a request (4xx or 5xx): the session the home page set up may be stale, so the
 * next job loads the home page again first.
 */
class HttpErrorHandler {
    fun handle(requestParam: JsonObject, request: HotFixRequest) {
        Logger.warn("http error, tag: %s, url: %s", JsonUtils.getString(requestParam, "serviceName"), request.url)
        ResetRunningFlag()
    }
}
