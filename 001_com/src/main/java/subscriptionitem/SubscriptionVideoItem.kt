package subscriptionitem

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import videoitem.IVideoItem

/** A video of the subscription feed. */
class SubscriptionVideoItem(override val video: IBusinessVideo) : IVideoItem
