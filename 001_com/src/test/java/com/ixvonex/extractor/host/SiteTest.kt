package com.ixvonex.extractor.host

import com.ixvonex.extractor.dex.core.request.RequestHandler
import com.ixvonex.extractor.dex.config.ConfigCenter
import com.ixvonex.extractor.dex.core.util.ContextHolder
import com.ixvonex.extractor.dex.runtime.HotFixRuntime
import com.ixvonex.extractor.host.common.http.HostHttpRequest
import com.ixvonex.extractor.host.common.http.SiteSettings
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.site.SiteServer

/**
 * Jobs as the app runs them: module 258 from the app's host classes, its requests going to a
 * fresh stand-in site, signed in with the stand-in's account.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SiteTest {
    lateinit var site: SiteServer
    val state get() = site.state
    val handler: RequestHandler get() = HotFixHost.requestHandler

    @Before
    fun startSite() {
        site = SiteServer.start()
        System.setProperty(SiteSettings.PROPERTY, site.url)
        HotFixHost.loginCookie.setLoginCookie(site.state.account.cookie)
        // the plug-in's runtime is one for the process: take it back from tests that set their own host
        HotFixHost.requestHandler
        HotFixRuntime.init(HostLog, HostGetter, HostHttpRequest, ConfigCenter.HostDelegate(HostConfigCenter))
        // and its preferences are this test's app's, as after a fresh start
        ContextHolder.init(HostGetter.getContext())
    }

    @After
    fun stopSite() {
        site.stop()
        System.clearProperty(SiteSettings.PROPERTY)
    }
}
