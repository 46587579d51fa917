/*
 * Assembles header maps for YouTube page and JSON requests so that they resemble a desktop Chrome
 * browser. Each public builder starts from buildBaseHeaders, which copies the caller's
 * variableContent and login flag into shared fields. The builder then layers its own fixed headers
 * and entries from HomePageHelper on top. Later puts overwrite earlier ones, so the order of the
 * steps decides which value wins. The cookie header merges a default or per-service cookie string,
 * an optional login cookie, variableContent's cookie object and the request's own cookie, from
 * lowest to highest priority.
 */
package com.ixvonex.extractor.dex.request.headers

import com.google.gson.JsonObject
import com.ixvonex.extractor.dex.core.util.getBoolean
import com.ixvonex.extractor.dex.core.util.getJsonObject
import com.ixvonex.extractor.dex.core.util.getString
import com.ixvonex.extractor.dex.request.page.home.HomePageHelper
import com.ixvonex.extractor.dex.request.state.LoginCookieHolder

/**
 * Builds browser-style request headers. Every public builder calls buildBaseHeaders first, which
 * resets the shared loggedIn and variableContent state that later steps read; each holds this
 * object's lock, so builds on other threads wait instead of changing that state mid-build.
 */
object HeaderUtils {
    private val userAgent = BrowserInfo.userAgent()
    /**
     * Takes the segment after "Chrome/" up to the first dot, so "Chrome/12.3" yields "12". The
     * user agent must contain "Chrome/", or initialising this object throws.
     */
    private val chromeMajorVersion = userAgent.split("Chrome/").get(1).split(".").get(0)
    /**
     * Set on every build from variableContent's isLogin and read by addLoginHeaders and
     * addOriginHeaders later in the same locked build.
     */
    private var loggedIn: Boolean = false
    /**
     * Replaced on every build, with an empty object when the request carries none, so header and
     * cookie values from one request cannot carry into the next.
     */
    private var variableContent = JsonObject()

    @JvmStatic
    fun getUserAgent(): String = userAgent

    /**
     * 预加载请求头
     */
    @JvmStatic
    @Synchronized
    fun getPreloadHeaders(requestParam: JsonObject): MutableMap<String, String> {
        val headers: MutableMap<String, String> = buildBaseHeaders(requestParam)
        // Adds the service-worker navigation preload markers on top of the document-style base
        // headers and widens accept to any type.
        headers.put("service-worker-navigation-preload", "true")
        headers.put("x-youtube-csoc", "1")
        headers.put("accept", "*/*")
        return headers
    }

    @JvmStatic
    @Synchronized
    fun getBaseHeaders(requestParam: JsonObject): MutableMap<String, String> {
        return buildBaseHeaders(requestParam)
    }

    /**
     * Takes no lock of its own; the lock is taken by getBrowseHeaders, which it delegates to.
     */
    @JvmStatic
    fun getPageHeaders(requestParam: JsonObject): MutableMap<String, String> {
        return getBrowseHeaders(requestParam)
    }

    @JvmStatic
    @Synchronized
    fun getBrowseHeaders(requestParam: JsonObject): MutableMap<String, String> {
        val headers: MutableMap<String, String> = buildBaseHeaders(requestParam)
        // Login headers go in before the fixed values below, so those fixed values overwrite any
        // key they share with them. commonHeader and videoDetailHeader come last and override
        // both.
        addLoginHeaders(headers)
        headers.put("x-youtube-csoc", "1")
        headers.put("sec-fetch-dest", "empty")
        headers.put("sec-fetch-mode", "navigate")
        headers.put("sec-fetch-site", "same-origin")
        headers.put("content-type", "application/json")
        headers.put("x-spf-previous", "https://www.youtube.com/")
        headers.put("x-spf-referer", "https://www.youtube.com/")
        headers.put("referer", "https://www.youtube.com/")
        headers.put("accept", "*/*")
        for (key in HomePageHelper.commonHeader.keySet()) {
            headers.put(key, HomePageHelper.commonHeader.getString(key))
        }
        for (key in HomePageHelper.videoDetailHeader.keySet()) {
            headers.put(key, HomePageHelper.videoDetailHeader.getString(key))
        }
        return headers
    }

    /**
     * Does nothing for anonymous requests. It relies on loggedIn having been set by the
     * buildBaseHeaders call earlier in the same build.
     */
    private fun addLoginHeaders(headers: MutableMap<String, String>) {
        if (loggedIn) {
            val loginHeader = HomePageHelper.loginHeader
            for (key in loginHeader.keySet()) {
                headers.put(key, loginHeader.getString(key))
            }
        }
    }

    /**
     * 通用请求头
     */
    @JvmStatic
    @Synchronized
    fun getHeadersWithExtra(
        requestParam: JsonObject,
        extraHeader: Map<String, String>
    ): MutableMap<String, String> {
        val headers: MutableMap<String, String> =
            buildBaseHeaders(requestParam)
        headers.put("content-type", "application/json")
        headers.put("accept", "*/*")
        headers.put("origin", "https://www.youtube.com")
        headers.put("sec-fetch-site", "same-origin")
        headers.put("sec-fetch-mode", "same-origin")
        headers.put("sec-fetch-dest", "empty")
        headers.put("referer", "https://www.youtube.com/")
        // Caller-supplied extras overwrite the fixed headers above. commonHeader and, when logged
        // in, the origin headers are applied afterwards and take precedence over the extras.
        headers.putAll(extraHeader)
        for (key in HomePageHelper.commonHeader.keySet()) {
            headers.put(key, HomePageHelper.commonHeader.getString(key))
        }
        addOriginHeaders(headers)
        return headers
    }

    /**
     * Applies only to logged-in requests: it adds x-origin, then the per-request header object
     * from variableContent, then HomePageHelper.loggedInHeader, which wins on any key the earlier
     * two share.
     */
    private fun addOriginHeaders(headers: MutableMap<String, String>) {
        if (loggedIn) {
            headers.put("x-origin", "https://www.youtube.com")
            variableContent.getJsonObject("header")?.let { headerJson ->
                for (key in headerJson.keySet()) {
                    headers.put(key, headerJson.getString(key))
                }
            }
            val loggedInHeader = HomePageHelper.loggedInHeader
            for (key in loggedInHeader.keySet()) {
                headers.put(key, loggedInHeader.getString(key))
            }
        }
    }

    /**
     * 基础请求头，同时记录 variableContent 和登录状态
     */
    private fun buildBaseHeaders(requestParam: JsonObject): MutableMap<String, String> {
        // These shared fields are written here, so callers must hold the object's lock.
        // buildCookie below and the login steps the callers run next both read them.
        variableContent = requestParam.getJsonObject("variableContent") ?: JsonObject()
        loggedIn = variableContent.getBoolean("isLogin")

        val language = requestParam.getString("language")
        val country = requestParam.getString("country")

        val headers = HashMap<String, String>()
        headers.put("authority", "www.youtube.com")
        headers.put("upgrade-insecure-requests", "1")
        headers.put("user-agent", userAgent)
        headers.put(
            "sec-ch-ua",
            "\";Not\\\\A\\\"Brand\";v=\"99\", \"Chromium\";v=\"${chromeMajorVersion}\""
        )
        headers.put("sec-ch-ua-mobile", "?0")
        headers.put(
            "accept",
            "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3;q=0.9"
        )
        headers.put("sec-fetch-site", "none")
        headers.put("sec-fetch-mode", "navigate")
        headers.put("sec-fetch-user", "?1")
        headers.put("sec-fetch-dest", "document")
        // For example, language "en" and country "US" give "en,US;q=0.9".
        headers.put("accept-language", "$language,$country;q=0.9")
        // The login cookie replaces the page cookie only when the request reports a logged-in
        // state.
        headers.put(
            "cookie",
            buildCookie(requestParam, loggedIn)
        )
        return headers
    }

    /**
     * 依次合并基础 cookie、variableContent 中的 cookie 和请求参数中的 cookie，后者覆盖前者
     */
    private fun buildCookie(requestParam: JsonObject, useLoginCookie: Boolean): String {
        var cookie = CookieConfig.defaultPageCookie()
        // Only paging requests, those that carry nextPage, switch to the cookie configured for
        // their serviceName. An unknown service or an empty entry keeps the default page cookie.
        val nextPage = requestParam.get("nextPage")
        if (nextPage != null) {
            val serviceName = requestParam.getString("serviceName")
            val cookies = CookieConfig.serviceCookieMap()[serviceName]
            if (!cookies.isNullOrEmpty()) {
                cookie = cookies
            }
        }
        // The provider is optional. With no provider or a null result, the page or service cookie
        // is used even for logged-in requests.
        val loginCookie = LoginCookieHolder.loginCookieProvider?.invoke()
        val sourceCookie = if (useLoginCookie && loginCookie != null) loginCookie else cookie
        // The map keeps insertion order, so a name stays where it first appeared while later
        // sources overwrite its value. For example, "a=1; b=2" followed by request cookie "a=3"
        // yields "a=3; b=2".
        val sourceCookieMap = LinkedHashMap<String, String>()
        parseCookies(sourceCookie, sourceCookieMap)
        variableContent.getJsonObject("cookie")?.let { sourceJson ->
            for (key in sourceJson.keySet()) {
                val value = sourceJson.getString(key)
                sourceCookieMap.putAll(listOf(key to value))
            }
        }
        parseCookies(requestParam.getString("cookie"), sourceCookieMap)
        return sourceCookieMap.entries.joinToString("; ") { "${it.key}=${it.value}" }
    }

    private fun parseCookies(
        cookiesStr: String?,
        sourceCookieMap: MutableMap<String, String>
    ): Map<String, String> {
        // Splits on ";" and then at the first "=", so values may contain "=". Names are trimmed
        // but values are kept as they are. Pieces with no "=" or an empty name are skipped, and
        // any name containing CONSENT is dropped.
        if (!cookiesStr.isNullOrEmpty()) {
            cookiesStr.split(";").forEach {
                it.indexOf('=').let { equalsIndex ->
                    if (equalsIndex > 0) {
                        val name = it.substring(0, equalsIndex).trim()
                        if (!name.contains("CONSENT")) {
                            val value = it.substring(equalsIndex + 1)
                            sourceCookieMap.putAll(listOf(name to value))
                        }
                    }
                }
            }
        }
        // Returns the same map it filled; both callers here ignore the return value and use the
        // map they passed in.
        return sourceCookieMap
    }
}
