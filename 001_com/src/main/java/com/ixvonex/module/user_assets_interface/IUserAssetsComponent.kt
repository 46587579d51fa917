package com.ixvonex.module.user_assets_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The user-assets module: the Library tab's page. */
interface IUserAssetsComponent {
    fun getUserAssetsEntranceClass(): Class<out Fragment>

    companion object : IUserAssetsComponent by AppJoint.service(IUserAssetsComponent::class.java)
}
