package com.ixvonex.module.toolbar_business.home.real

import androidx.fragment.app.Fragment

/** How the app styles the home toolbar. */
interface IHomeToolbarStyleProvider {
    /** Theme attribute of the search box background. */
    val searchBg: Int

    /** A fragment shown at the end of the toolbar, if any. */
    val pluginFragmentClass: Class<out Fragment>?
}
