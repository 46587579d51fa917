/*
 * String constants that name actions, mostly in opposing pairs such as LIKE and REMOVE_LIKE, or
 * SUBSCRIBE and UNSUBSCRIBE. Each value spells its own constant name.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type

const val PLAYLIST_ADD = "PLAYLIST_ADD"

const val ADD = "ADD"
const val REMOVE = "REMOVE"
const val UPDATE = "UPDATE"
const val DELETE = "DELETE"

/**
 * Undoing a like or dislike has its own name instead of reusing REMOVE.
 */
const val LIKE = "LIKE"
const val REMOVE_LIKE = "REMOVE_LIKE"
const val DISLIKE = "DISLIKE"
const val REMOVE_DISLIKE = "REMOVE_DISLIKE"

const val LINKED_COMMENT = "LINKED_COMMENT"

const val INTERESTED = "INTERESTED"
const val NOT_INTERESTED = "NOT_INTERESTED"

const val REPLY = "REPLY"
const val REPLY_COMMENT_LIST = "REPLY_COMMENT_LIST"

const val VISIBILITY_OFF = "VISIBILITY_OFF"

const val SUBSCRIBE = "SUBSCRIBE"
const val UNSUBSCRIBE = "UNSUBSCRIBE"

const val RECORD = "RECORD"

const val WATCH_LATER = "WATCH_LATER"
