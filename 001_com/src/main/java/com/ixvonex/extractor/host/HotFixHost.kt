package com.ixvonex.extractor.host

import android.content.Context
import android.content.pm.ApplicationInfo
import com.ixvonex.extractor.base.ytb.analysis.IAnalysisHandler
import com.ixvonex.extractor.base.ytb.analysis.ISignManager
import com.ixvonex.extractor.base.ytb.analysis.ITag
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixConfigCenter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.base.ytb.login.ILoginCookie
import com.ixvonex.extractor.dex.HotFixProxyClient
import com.ixvonex.extractor.dex.core.request.RequestHandler
import com.ixvonex.extractor.host.common.http.HostHttpRequest
import com.ixvonex.extractor.host.common.http.SiteSettings
import event.EventLogger
import org.mozilla.javascript.Context as JsContext
import org.mozilla.javascript.Function
import org.schabi.newpipe.App

/**
 * The app's side of the extractor plug-in: it creates HotFixProxyClient, hands it the host's
 * getter, log, HTTP and config center, sets it up and gives out its modules.
 */
object HotFixHost {
    private val client by lazy {
        HotFixProxyClient().apply {
            setGetter(HostGetter)
            setLog(HostLog)
            setHttp(HostHttpRequest)
            setConfigCenter(HostConfigCenter)
            setup()
        }
    }

    /** Module 258: the site's pages and actions. */
    val requestHandler: RequestHandler by lazy { client.createInterface(258) as RequestHandler }

    /** Module 265: the streams of a video. */
    val analysis: IAnalysisHandler by lazy { client.createInterface(265) as IAnalysisHandler }

    /** Module 263: the signature function. */
    val signManager: ISignManager by lazy { client.createInterface(263) as ISignManager }

    /** Module 4112: the login cookie the requests send. */
    val loginCookie: ILoginCookie by lazy { client.loginCookieHandle }
}

/** What the host tells the plug-in: its context, whether it is a debug build, its server, its settings. */
object HostGetter : IHotFixGetter {
    override fun getContext(): Context = App.instance

    override fun isEnvDebug(): Boolean = App.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun getMainHost(): String = SiteSettings.base()?.trimEnd('/')?.plus("/") ?: ""

    override fun getConfig(group: String, key: String): String? = HostConfigCenter.getConfig(group, key)

    /** The sign script runs in Rhino; its last function gets [param]. */
    override fun callJsFunction(function: String, param: String): String? = runCatching {
        val name = Regex("function\\s+(\\w+)\\s*\\(").findAll(function).last().groupValues[1]
        val cx = JsContext.enter()
        try {
            cx.optimizationLevel = -1
            val scope = cx.initStandardObjects()
            cx.evaluateString(scope, function, "sign", 1, null)
            JsContext.toString((scope.get(name, scope) as Function).call(cx, scope, scope, arrayOf(param)))
        } finally {
            JsContext.exit()
        }
    }.getOrNull()

    override fun getItag(itag: String): ITag? = HostItag.of(itag)
}

/** The plug-in's events go to the app's event log. */
object HostLog : IHotFixLog {
    override fun log(event: String, vararg params: Pair<String, String>) {
        EventLogger.logEvent(event, arrayOf(*params))
    }
}

/** The plug-in's settings: the app's preferences file "hotfix_config", keyed "group.key". */
object HostConfigCenter : IHotFixConfigCenter {
    override fun getConfig(group: String, key: String): String? =
        App.instance.getSharedPreferences("hotfix_config", Context.MODE_PRIVATE).getString("$group.$key", null)
}
