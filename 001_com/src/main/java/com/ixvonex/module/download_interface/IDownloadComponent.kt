package com.ixvonex.module.download_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The download module's tab page (its AppJoint service); null when the module is not in this program. */
interface IDownloadComponent {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val downloadClass: Class<out Fragment>?
            get() = AppJoint.service(IDownloadComponent::class.java)?.entranceClass()
    }
}
