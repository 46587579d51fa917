package report

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import event.EventLogger

object PermissionReporter {
    /** Whether the user granted the popup permission that the prompt asked for. */
    fun reportResult(transmit: IBuriedPointTransmit, granted: Boolean) {
        EventLogger.logEvent(
            "float_popup",
            arrayOf("type" to if (granted) "permission_granted" else "permission_denied", transmit.getParam("scene") ?: ("scene" to "unknown"))
        )
    }
}
