package com.ixvonex.module.fission_interface.adblock

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** What the fans (membership) module offers other modules. */
interface IFansComponents {
    fun pluginFragmentClass(): Class<out Fragment>?

    companion object {
        /** The module's toolbar plugin; null when the module is absent or offers none. */
        fun pluginFragmentClass(): Class<out Fragment>? =
            AppJoint.service(IFansComponents::class.java)?.pluginFragmentClass()
    }
}
