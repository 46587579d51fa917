package com.ixvonex.module.subscription_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The subscription module's tab page (its AppJoint service); null when the module is not in this program. */
interface ISubscriptionComponent {
    fun entranceClass(): Class<out Fragment>

    companion object {
        val subscriptionClass: Class<out Fragment>?
            get() = AppJoint.service(ISubscriptionComponent::class.java)?.entranceClass()
    }
}
