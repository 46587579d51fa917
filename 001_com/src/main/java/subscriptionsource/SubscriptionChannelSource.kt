package subscriptionsource

import com.ixvonex.extractor.dex.ytb.parse.bean.guide.GuideChannelItem
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import count.CountState

/** The subscribed channels; their number goes to CountState. */
class SubscriptionChannelSource {
    /** The channels; null when they could not be loaded. Runs off the main thread. */
    fun requestChannels(): List<GuideChannelItem>? =
        IYtbDataService.subscription.requestSubscriptionChannels()?.also { CountState.countFlow.value = it.size }
}
