package com.ixvonex.module.me_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The me module's tab page (its AppJoint service); null when the module is not in this program. */
interface IMeComponent {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val meTabClass: Class<out Fragment>?
            get() = AppJoint.service(IMeComponent::class.java)?.entranceClass()
    }
}
