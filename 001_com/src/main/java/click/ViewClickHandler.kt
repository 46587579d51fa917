package click

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import notificationui.INotificationUiComponent

/** What the shared toolbar buttons open. */
object ViewClickHandler {
    /** The notifications page; nothing when its module is absent. */
    fun openNotification(ui: INotificationUiComponent?, transmit: IBuriedPointTransmit) {
        ui?.openNotifications(transmit)
    }
}
