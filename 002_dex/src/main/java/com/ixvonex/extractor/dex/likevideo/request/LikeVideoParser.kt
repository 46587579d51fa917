package com.ixvonex.extractor.dex.likevideo.request

import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.toast.parser.TargetedMutationRequest
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody

/** Liking a video: the like mutation, successful when the site answers with a toast. */
class LikeVideoParser : BaseRequestHandler() {
    override fun getOperationType() = OperationType.MUTATION

    override fun getFetcher(): Request = TargetedMutationRequest()

    override fun getParser(): RequestBody = PopupToastParser()
}
