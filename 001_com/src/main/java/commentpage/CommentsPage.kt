package commentpage

import notices.NotificationEntry

/** A notification's comments page. */
interface CommentsContract

object CommentsPage {
    /** What the page opens: the video, and the comment with its page's link and tracking. */
    class Params(val videoUrl: String, val videoId: String, commentId: String, val commentUrl: String, trackingParams: String) :
        NotificationEntry.CommentsRequest(videoUrl, videoId, commentUrl, trackingParams, commentId)
}
