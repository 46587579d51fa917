package com.ixvonex.module.music_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The music module's tab page (its AppJoint service); null when the module is not in this program. */
interface IMusicComponent {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val musicEntranceClass: Class<out Fragment>?
            get() = AppJoint.service(IMusicComponent::class.java)?.entranceClass()
    }
}
