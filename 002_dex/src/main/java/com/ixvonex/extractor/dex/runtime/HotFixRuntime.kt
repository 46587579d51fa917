package com.ixvonex.extractor.dex.runtime

import android.util.Log
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixHttpRequest
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixLog
import com.ixvonex.extractor.dex.config.ConfigCenter
import com.ixvonex.extractor.dex.core.login.LoginCookieManager
import com.ixvonex.extractor.dex.request.state.LoginCookieHolder
import com.ixvonex.extractor.dex.sign.SignConfig

/**
 * The host objects the plug-in works with, from setup to teardown: its event log, its getter, its
 * HTTP sender and the config center. The plug-in's code reaches it under several names
 * (HotFixLogProvider, RemoteConfig, RequestManager).
 */
object HotFixRuntime {
    @JvmField
    var log: IHotFixLog? = null

    @JvmField
    var getter: IHotFixGetter? = null

    @JvmField
    var request: IHotFixHttpRequest? = null

    private var configCenter: ConfigCenter? = null

    /** The plug-in's own settings when the host has no config center: none, every setting
     *  keeps its built-in default. */
    @JvmStatic
    fun getDefaultConfig(): String = "{}"

    @JvmStatic
    fun init(log: IHotFixLog?, getter: IHotFixGetter?, http: IHotFixHttpRequest?, configCenter: ConfigCenter?) {
        this.log = log
        this.getter = getter
        this.request = http
        this.configCenter = configCenter
        SignConfig.hotFixGetter = getter
        LoginCookieHolder.loginCookieProvider = LoginCookieManager::getLoginCookie
    }

    @JvmStatic
    fun release() {
        log = null
        getter = null
        request = null
        configCenter = null
        SignConfig.hotFixGetter = null
        LoginCookieHolder.loginCookieProvider = null
    }

    @JvmStatic
    fun getInstance(): HotFixRuntime = this

    fun instance(): HotFixRuntime = this

    /** A setting of the plug-in, null when neither the host nor the defaults have it. */
    fun getConfig(group: String, key: String): String? = configCenter?.getConfig(group, key)

    fun hotFixLog(): IHotFixLog = log ?: throw IllegalStateException("the plug-in is not set up")

    fun analytics(): IHotFixLog = hotFixLog()

    fun httpRequest(): IHotFixHttpRequest = request ?: throw IllegalStateException("the plug-in is not set up")

    val httpRequester: IHotFixHttpRequest
        get() = httpRequest()

    val timber: Timber
        get() = Timber

    object RemoteConfig {
        fun getLog(): IHotFixLog = hotFixLog()

        fun getHotFixLog(): IHotFixLog = hotFixLog()
    }

    /** The plug-in's debug log, on Android's log under the tag "HotFix". */
    object Timber {
        private const val TAG = "HotFix"

        private fun format(message: String, args: Array<out Any>) =
            if (args.isEmpty()) message else String.format(message, *args)

        fun log(priority: Int, message: String, vararg args: Any) {
            Log.println(priority, TAG, format(message, args))
        }

        fun d(message: String, vararg args: Any) = log(Log.DEBUG, message, *args)

        fun i(message: String, vararg args: Any) = log(Log.INFO, message, *args)

        fun i(t: Throwable, message: String, vararg args: Any) = log(Log.INFO, format(message, args) + "\n" + Log.getStackTraceString(t))

        fun w(message: String, vararg args: Any) = log(Log.WARN, message, *args)

        fun w(t: Throwable) = log(Log.WARN, Log.getStackTraceString(t))

        fun w(t: Throwable, message: String, vararg args: Any) = log(Log.WARN, format(message, args) + "\n" + Log.getStackTraceString(t))

        fun e(message: String, vararg args: Any) = log(Log.ERROR, message, *args)

        fun e(t: Throwable) = log(Log.ERROR, Log.getStackTraceString(t))

        fun e(t: Throwable, message: String, vararg args: Any) = log(Log.ERROR, format(message, args) + "\n" + Log.getStackTraceString(t))
    }
}
