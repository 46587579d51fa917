package com.ixvonex.extractor.dex.core.util

import android.content.Context

/** The installed version of an app. */
object AppInfo {
    class Info(val versionName: String)

    /** null when the app is not installed. */
    @JvmStatic
    fun get(context: Context, packageName: String): Info? =
        runCatching { Info(context.packageManager.getPackageInfo(packageName, 0).versionName ?: "") }.getOrNull()
}
