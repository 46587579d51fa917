package com.ixvonex.module.trending_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The trending module's tab page (its AppJoint service); null when the module is not in this program. */
interface ITrendingEntranceClassProvider {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val trendingEntranceClass: Class<out Fragment>?
            get() = AppJoint.service(ITrendingEntranceClassProvider::class.java)?.entranceClass()
    }
}
