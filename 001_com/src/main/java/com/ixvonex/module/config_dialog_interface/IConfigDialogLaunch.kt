package com.ixvonex.module.config_dialog_interface

import android.content.Intent
import io.github.prototypez.appjoint.AppJoint

/**
 * The dialogs that the remote configuration shows as pages come to the foreground. The module that
 * provides them is not part of this program: with no provider, these calls do nothing.
 */
interface IConfigDialogLaunch {
    fun transferIntent(old: Intent?, new: Intent?)

    fun onPageForeground()

    fun onProcessForeground()

    fun onWindowFocused(intent: Intent?, from: String)

    companion object {
        private val provider get() = AppJoint.service(IConfigDialogLaunch::class.java)

        fun transferIntent(old: Intent?, new: Intent?) = provider?.transferIntent(old, new)

        fun onPageForeground() = provider?.onPageForeground()

        fun onProcessForeground() = provider?.onProcessForeground()

        fun onWindowFocused(intent: Intent?, from: String) = provider?.onWindowFocused(intent, from)
    }
}
