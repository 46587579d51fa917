package tracking

import event.EventLogger

/** Reports a comment action with the user's login and channel state ([hasChannel] null when not known). */
object CommentTracker {
    fun track(action: String, loggedIn: Boolean, hasChannel: Boolean?) =
        EventLogger.logEvent("comment", arrayOf("action" to action, "login" to loggedIn.toString(), "channel" to hasChannel?.toString()))
}

/** The tracking parameters of a page, under the name some pages use. */
object TransmitFactory {
    fun createTransmit(page: String) = com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmitManager.createTransmit(page)
}

/** How long the user listened in the background (an AppJoint service of the player). */
interface IPlayTracker {
    fun stopTracking()

    /** The player is not in this program: stopping reports that the tracked play ended. */
    class Provider : IPlayTracker {
        override fun stopTracking() = event.EventLogger.logEvent("background_play", arrayOf("type" to "stop"))
    }
}
