/*
 * Writes and reads CommentsFragment's url under the key "url". The superclass runs first when
 * saving and last when restoring.
 */
package org.schabi.newpipe.comment.ui

import android.os.Bundle
import icepick.Bundler
import icepick.Injector
import java.util.HashMap

class `CommentsFragment$$Icepick`<T : CommentsFragment> : Injector.Object<T>() {

    companion object {
        private val BUNDLERS: MutableMap<String, Bundler<*>> = HashMap()
        private val H = Injector.Helper("org.schabi.newpipe.comment.ui.CommentsFragment\$\$Icepick.", BUNDLERS)
    }

    override fun save(target: T, state: Bundle?) {
        super.save(target, state)
        H.putString(state, "url", target.url)
    }

    override fun restore(target: T, state: Bundle?) {
        // With no bundle, neither url nor the superclass state is touched.
        if (state == null) {
            return
        }
        target.url = H.getString(state, "url")
        super.restore(target, state)
    }

}
