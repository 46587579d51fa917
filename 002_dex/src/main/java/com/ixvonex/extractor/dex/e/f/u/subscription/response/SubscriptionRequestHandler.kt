/*
 * Binds the "subscription.videoList" service to the parts that serve it. createProcessor wraps the
 * request params in a SubscriptionExtractor, and createResponse supplies the parser object for the
 * reply. parseContent turns the reply's content element into a SubscriptionList.
 */
package com.ixvonex.extractor.dex.e.f.u.subscription.response

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.ixvonex.extractor.base.ytb.model.ISubscriptionList
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.request.base.RequestProvider
import com.ixvonex.extractor.dex.request.RequestHandler
import com.ixvonex.extractor.dex.core.response.CommentResponseList
import com.ixvonex.extractor.dex.core.response.ResponseParser
import com.ixvonex.extractor.dex.e.f.u.subscription.SubscriptionExtractor
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList

class SubscriptionRequestHandler :
    RequestHandler<IRequestSubscriptionParam, ISubscriptionList> {

    override var serviceName = "subscription.videoList"

    override fun createProcessor(params: JsonObject): RequestProvider =
        SubscriptionExtractor(params)

    override fun createResponse(): ResponseParser<ISubscriptionList> = CommentResponseList()

    /**
     * A null element passes null on to convertFromJson; an element that is not an array makes
     * Gson's asJsonArray throw IllegalStateException.
     */
    override fun parseContent(element: JsonElement?): ISubscriptionList? =
        SubscriptionList.convertFromJson(element?.asJsonArray)

}
