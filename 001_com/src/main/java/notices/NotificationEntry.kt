package notices

/** A notification as the pages it opens name it. */
object NotificationEntry {
    /** The comment a notification points at: the video ([url], [browseId]) and the comment's page ([params], [trackingParams]). */
    open class CommentsRequest(val url: String, val browseId: String, val params: String, val trackingParams: String, val commentId: String)
}
