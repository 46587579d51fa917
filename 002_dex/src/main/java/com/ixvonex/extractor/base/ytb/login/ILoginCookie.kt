package com.ixvonex.extractor.base.ytb.login

/** The login cookie that the plug-in sends with its requests, kept by the host's account. */
interface ILoginCookie {
    fun setLoginCookie(cookie: String?)

    fun getLoginCookie(): String?
}
