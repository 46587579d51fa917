package subscriptionevent

import android.view.View
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import videoitem.IVideoItem

/**
 * What a tap on a part of a subscription feed row does (an AppJoint service of the subscription
 * module). The video's menu, its channel's page and downloads belong to modules that are not in
 * this program, so by default those taps do nothing.
 */
interface ISubscriptionItemEvent {
    fun onItemClick(view: View, item: IVideoItem, transmit: IBuriedPointTransmit)
    fun onMoreClick(view: View, item: IVideoItem, transmit: IBuriedPointTransmit) = Unit
    fun onAvatarClick(view: View, item: IVideoItem, transmit: IBuriedPointTransmit) = Unit
    fun onDownloadClick(view: View, item: IVideoItem, transmit: IBuriedPointTransmit) = Unit
}
