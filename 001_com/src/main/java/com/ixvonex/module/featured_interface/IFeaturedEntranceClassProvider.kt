package com.ixvonex.module.featured_interface

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The featured module: the Home tab's page. */
interface IFeaturedEntranceClassProvider {
    val featuredClass: Class<out Fragment>

    companion object : IFeaturedEntranceClassProvider by AppJoint.service(IFeaturedEntranceClassProvider::class.java)
}
