package com.ixvonex.extractor.dex.watchlater.request

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.status.parser.PlaylistEditMutationRequest
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody

/** The playlist edit that adds a video to watch later or removes it, read by WatchLaterParser. */
class WatchLaterRequest : BaseRequestHandler() {
    override fun getOperationType() = OperationType.MUTATION

    override fun getFetcher(): Request = PlaylistEditMutationRequest()

    override fun getParser(): RequestBody = WatchLaterParser()
}
