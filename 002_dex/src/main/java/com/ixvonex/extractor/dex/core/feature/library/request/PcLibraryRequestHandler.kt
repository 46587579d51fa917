/*
 * Declares the library page as a query: LibraryBrowseBody fetches it and LibraryPageParser reads
 * the answer. The request always uses the fixed browse id and page url, so it does not depend on
 * any request params.
 */
package com.ixvonex.extractor.dex.core.feature.library.request

import com.google.gson.JsonObject
import com.ixvonex.extractor.base.http.HotFixRequest
import com.ixvonex.extractor.base.http.HotFixRequestMethod
import com.ixvonex.extractor.dex.library.tab.request.LibraryPageParser
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody
import com.ixvonex.extractor.dex.ytb.request.fetch.RetryableRequest

/** The library page: its browse request, read by LibraryPageParser. */
class PcLibraryRequestHandler : BaseRequestHandler() {
    override fun getOperationType() = OperationType.QUERY

    override fun getFetcher(): Request = LibraryBrowseBody()

    override fun getParser(): RequestBody = LibraryPageParser()
}

/** The browse request of the library page ("FElibrary"). */
class LibraryBrowseBody : RetryableRequest() {
    /**
     * Sets the page url in payload and the browse id in rootMap; requestParam is not read.
     */
    override suspend fun prepare(requestParam: JsonObject) {
        payload["graftUrl"] = "https://www.youtube.com/feed/library"
        rootMap["browseId"] = "FElibrary"
    }

    /**
     * Posts to the inherited postRequestUrl.
     */
    override suspend fun buildRequest(requestParam: JsonObject): HotFixRequest =
        HotFixRequest(postRequestUrl, HotFixRequestMethod.POST)
}
