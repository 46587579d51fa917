/*
 * Declares how another module opens the notifications page, given an event transmit.
 */
package notificationui

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit

/** The notifications module's page. */
interface INotificationUiComponent {
    fun openNotificationPage(transmit: IBuriedPointTransmit)
}
