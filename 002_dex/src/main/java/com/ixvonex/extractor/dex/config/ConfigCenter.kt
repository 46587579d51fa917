package com.ixvonex.extractor.dex.config

import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixConfigCenter
import com.ixvonex.extractor.base.ytb.hostimpl.IHotFixGetter
import com.ixvonex.extractor.dex.core.util.EndpointParser

/** Where the plug-in reads its settings: a value by group and key, null when there is none. */
sealed class ConfigCenter {
    abstract fun getConfig(group: String, key: String): String?

    /** The host's remote configuration, then [defaultConfig] (`{"group": {"key": "value"}}`). */
    class Local(defaultConfig: String, private val getter: IHotFixGetter?) : ConfigCenter() {
        private val defaults = EndpointParser.parseEndpoint(defaultConfig)

        override fun getConfig(group: String, key: String): String? =
            getter?.getConfig(group, key)
                ?: defaults.getAsJsonObject(group)?.get(key)?.takeIf { it.isJsonPrimitive }?.asString
    }

    /** The host's own config center. */
    class HostDelegate(private val center: IHotFixConfigCenter) : ConfigCenter() {
        override fun getConfig(group: String, key: String): String? = center.getConfig(group, key)
    }
}
