/*
 * Checks the subscription feed, the subscribed channels and subscribing through a channel item.
 * The same JSON object is sent twice: first as subscribed, which removes UCcook, then with
 * isSubscribed set to false, which adds UCcook back at the end of state.subscriptions.
 */
package com.ixvonex.extractor.host.jobs

import com.google.gson.Gson
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscribeParam
import com.ixvonex.extractor.base.ytb.model.param.IRequestSubscriptionParam
import com.ixvonex.extractor.dex.ytb.parse.bean.channel.ChannelItem
import com.ixvonex.extractor.dex.ytb.parse.bean.subscription.SubscriptionList
import com.ixvonex.extractor.host.RequestParams
import com.ixvonex.extractor.host.SiteTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The subscription feed, the subscribed channels and (un)subscribing. */
class SubscriptionJobsTest : SiteTest() {

    @Test
    fun feedHoldsTheVideosOfTheSubscribedChannels() {
        val feed = handler.requestSubscriptionList(RequestParams.of<IRequestSubscriptionParam>()).data as SubscriptionList
        assertEquals(listOf("v1", "v2", "v4", "v5"), feed.videoList.map { it.id })
    }

    @Test
    fun unsubscribeAndSubscribeAgainThroughTheChannelItem() {
        val channels = handler.requestSubscriptionChannelList(RequestParams.of<IRequestSubscriptionParam>()).data!!
        // Each channel is cast to ChannelItem to read its id.
        assertEquals(listOf("UCcook", "UCmusic"), channels.map { (it as ChannelItem).id })
        // The item becomes a JSON object so its isSubscribed flag can be changed and the object
        // sent again.
        val cook = Gson().toJsonTree(channels.first()).asJsonObject
        assertTrue(cook.get("isSubscribed").asBoolean)

        handler.requestSubscribe(RequestParams.of<IRequestSubscribeParam>("channelItem" to cook))
        assertEquals(listOf("UCmusic"), state.subscriptions)
        cook.addProperty("isSubscribed", false)
        handler.requestSubscribe(RequestParams.of<IRequestSubscribeParam>("channelItem" to cook))
        assertEquals(listOf("UCmusic", "UCcook"), state.subscriptions)
    }
}
