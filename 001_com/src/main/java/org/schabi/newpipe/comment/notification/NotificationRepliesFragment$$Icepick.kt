/*
 * Saves the fragment's @State fields into a Bundle and restores them from it, with one key per
 * field. Each key is the field's own name. Strings and booleans both go through the helper H,
 * which is built with a prefix taken from the fragment's class name and with the BUNDLERS map.
 * save runs the superclass injector first and then writes the fields. restore reads the fields
 * first and then calls the superclass restore.
 */
package org.schabi.newpipe.comment.notification

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

class `NotificationRepliesFragment$$Icepick`<T : NotificationRepliesFragment> : Injector.Object<T>() {
    /**
     * A null state means there is nothing saved, so every field keeps its current value. Each key
     * read here must match the key save writes for the same field, or that field comes back null
     * or false.
     */
    override fun restore(target: T, state: Bundle?) {
        if (state == null) {
            return
        }
        target.url = H.getString(state, "url")
        target.params = H.getString(state, "params")
        target.commentId = H.getString(state, "commentId")
        target.avatarUrl = H.getString(state, "avatarUrl")
        target.channelName = H.getString(state, "channelName")
        target.publishAt = H.getString(state, "publishAt")
        target.content = H.getString(state, "content")
        target.likeCount = H.getString(state, "likeCount")
        target.likeSelected = H.getBoolean(state, "likeSelected")
        target.dislikeSelected = H.getBoolean(state, "dislikeSelected")
        target.replyCount = H.getString(state, "replyCount")
        target.replyUrl = H.getString(state, "replyUrl")
        target.replyReplyParams = H.getString(state, "replyReplyParams")
        target.replyTrackingParams = H.getString(state, "replyTrackingParams")
        target.showInput = H.getBoolean(state, "showInput")
        target.hasChannel = H.getBoolean(state, "hasChannel")
        target.headerThumbnail = H.getString(state, "headerThumbnail")
        target.headerText = H.getString(state, "headerText")
        // The superclass restore runs after this class's own fields are set.
        super.restore(target, state)
    }

    override fun save(target: T, state: Bundle) {
        // The superclass fields go into the same Bundle first. This class then adds its eighteen
        // fields next to them.
        super.save(target, state)
        H.putString(state, "url", target.url)
        H.putString(state, "params", target.params)
        H.putString(state, "commentId", target.commentId)
        H.putString(state, "avatarUrl", target.avatarUrl)
        H.putString(state, "channelName", target.channelName)
        H.putString(state, "publishAt", target.publishAt)
        H.putString(state, "content", target.content)
        H.putString(state, "likeCount", target.likeCount)
        H.putBoolean(state, "likeSelected", target.likeSelected)
        H.putBoolean(state, "dislikeSelected", target.dislikeSelected)
        H.putString(state, "replyCount", target.replyCount)
        H.putString(state, "replyUrl", target.replyUrl)
        H.putString(state, "replyReplyParams", target.replyReplyParams)
        H.putString(state, "replyTrackingParams", target.replyTrackingParams)
        H.putBoolean(state, "showInput", target.showInput)
        H.putBoolean(state, "hasChannel", target.hasChannel)
        H.putString(state, "headerThumbnail", target.headerThumbnail)
        H.putString(state, "headerText", target.headerText)
    }

    companion object {
        /**
         * Nothing in this class adds to this map, because every field is a plain String or
         * Boolean.
         */
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val H = Injector.Helper(NotificationRepliesFragment::class.java.name + "\$\$Icepick.", BUNDLERS)
    }
}
