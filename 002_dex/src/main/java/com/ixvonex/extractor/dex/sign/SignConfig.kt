/*
 * Reads sign timings in milliseconds from the hot-fix config entry ("sign", "sign_config") as
 * JSON. Each getter falls back to 5 minutes (300000 ms) when the getter is unset, the config is
 * empty, or the key is missing or malformed.
 */
package com.ixvonex.extractor.dex.sign

import android.text.TextUtils
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import org.json.JSONObject

object SignConfig {
    /**
     * Until this is assigned, both getters return the default.
     */
    var hotFixGetter: IHotFixGetter? = null

    @JvmStatic
    fun getSignIntervalTime(): Long {
        val config = hotFixGetter?.getConfig("sign", "sign_config")
        if (TextUtils.isEmpty(config).not()) {
            try {
                // getLong throws when the key is absent, which leads to the fallback below.
                return JSONObject(config).getLong("sign_interval_time")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 5 * 60 * 1000L
    }

    @JvmStatic
    fun getSignOutOfTime(): Long {
        val config = hotFixGetter?.getConfig("sign", "sign_config")
        if (TextUtils.isEmpty(config).not()) {
            try {
                return JSONObject(config).getLong("sign_out_of_time")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 5 * 60 * 1000L
    }

}
