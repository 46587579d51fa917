package report

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import event.EventLogger

object ChannelClickReporter {
    /** A tap on a channel: which one, from where. */
    fun reportClick(transmit: IBuriedPointTransmit, id: String, url: String, title: String) {
        EventLogger.logEvent("channel_click", arrayOf("id" to id, "url" to url, "title" to title, transmit.getParam("page") ?: ("page" to "unknown")))
    }
}
