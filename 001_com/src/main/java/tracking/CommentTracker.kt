package tracking

import event.EventLogger

/** Reports a comment action with the user's login and channel state ([hasChannel] null when not known). */
object CommentTracker {
    fun track(action: String, loggedIn: Boolean, hasChannel: Boolean?) =
        EventLogger.logEvent("comment", arrayOf("action" to action, "login" to loggedIn.toString(), "channel" to hasChannel?.toString()))
}
