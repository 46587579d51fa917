package com.ixvonex.module.search_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The search module's tab page (its AppJoint service); null when the module is not in this program. */
interface ISearchEntranceClassProvider {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val searchEntranceClass: Class<out Fragment>?
            get() = AppJoint.service(ISearchEntranceClassProvider::class.java)?.entranceClass()
    }
}
