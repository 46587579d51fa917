package com.welsabex.ixvonex.main

/** The first time a page comes to the foreground: once for the process, then once per page. */
interface IMainFirstForeground {
    fun onPageFirstForeground(from: String)

    fun onProcessFirstForeground(from: String)
}
