package com.ixvonex.extractor.dex.notify.comment.dislike.notifier

import com.ixvonex.extractor.dex.notify.comment.like.notifier.ActionMutationRequest
import com.ixvonex.extractor.dex.request.base.BaseRequestHandler
import com.ixvonex.extractor.dex.ytb.request.Request
import com.ixvonex.extractor.dex.ytb.request.RequestBody

/** Disliking a comment opened from a notification: the comment action, read by
 *  DislikeCommentResultParser (the like's twin). */
class DislikeActionMutation : BaseRequestHandler() {
    override fun getOperationType() = OperationType.MUTATION

    override fun getFetcher(): Request = ActionMutationRequest()

    override fun getParser(): RequestBody = DislikeCommentResultParser()
}
