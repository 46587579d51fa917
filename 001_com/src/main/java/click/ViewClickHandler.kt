package click

import android.app.Activity
import android.view.View
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import notificationui.INotificationUiComponent

/** What the shared toolbar buttons open. */
object ViewClickHandler {
    /** The notifications page; nothing when its module is absent. */
    fun openNotification(ui: INotificationUiComponent?, transmit: IBuriedPointTransmit) {
        ui?.openNotificationPage(transmit)
    }

    /** Leaves the page the view is on. */
    fun navigateUp(view: View) {
        (view.context as? Activity)?.onBackPressed()
    }
}
