package com.ixvonex.extractor.dex.core.login

import com.ixvonex.extractor.base.ytb.deximpl.IHotFixBase
import com.ixvonex.extractor.base.ytb.login.ILoginCookie

/** Module 4112: the login cookie the host's account hands over, sent with the plug-in's
 *  requests while the user is logged in. */
object LoginCookieManager : ILoginCookie, IHotFixBase {
    @Volatile
    private var cookie: String? = null

    override fun setLoginCookie(cookie: String?) {
        this.cookie = cookie?.takeIf { it.isNotBlank() }
    }

    override fun getLoginCookie(): String? = cookie
}
