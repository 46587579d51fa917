package com.ixvonex.extractor.dex.request.state

/** Where the request headers get the logged-in user's cookie from. */
object LoginCookieHolder {
    var loginCookieProvider: (() -> String?)? = null
}
