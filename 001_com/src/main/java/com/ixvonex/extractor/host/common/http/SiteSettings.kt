package com.ixvonex.extractor.host.common.http

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.schabi.newpipe.App
import prefs.PreferenceStore

/**
 * Where the plug-in's requests go. With the setting "ixvonex.site" (a system property, or the app
 * preference "site_url"), a base such as http://127.0.0.1:8080, every request goes there instead
 * of the site's hosts (its pages, its API, its search suggestions), path and query kept; without
 * it they go to the site.
 */
object SiteSettings {
    const val PROPERTY = "ixvonex.site"

    fun base(): String? = System.getProperty(PROPERTY)
        ?: runCatching { PreferenceStore.getDefault(App.instance).getString("site_url", null) }.getOrNull()

    fun route(url: String): String {
        val base = base()?.trimEnd('/') ?: return url
        val parsed = url.toHttpUrlOrNull() ?: return url
        return base + parsed.encodedPath + (parsed.encodedQuery?.let { "?$it" } ?: "")
    }
}
