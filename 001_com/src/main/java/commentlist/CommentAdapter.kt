package commentlist

/** The notification replies page's action handler, under the name that page uses. */
typealias CommentAdapter = replyevents.ReplyObserver
