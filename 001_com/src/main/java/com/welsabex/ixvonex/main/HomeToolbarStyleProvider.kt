/*
 * Gives the home toolbar a theme attribute for its search background and an optional plugin
 * fragment class from IFansComponents.
 */
package com.welsabex.ixvonex.main

import androidx.fragment.app.Fragment
import com.ixvonex.module.fission_interface.adblock.IFansComponents
import com.ixvonex.module.toolbar_business.home.real.IHomeToolbarStyleProvider
import free.tube.premium.mariodev.tuber.R

class HomeToolbarStyleProvider : IHomeToolbarStyleProvider {

    override val searchBg: Int = R.attr.fg

    override val pluginFragmentClass: Class<out Fragment>? = IFansComponents.pluginFragmentClass()

}
