package com.ixvonex.buried_point_interface.transmit

/** Makes the tracking parameters that travel with a page (an AppJoint service of the module). */
interface IBuriedPointTransmitManager {
    /** A transmit holding [params]. */
    fun create(params: LinkedHashMap<String, String?>): IBuriedPointTransmit

    fun createTransmit(params: LinkedHashMap<String, String?>): IBuriedPointTransmit = create(params)

    companion object : IBuriedPointTransmitManager {
        override fun create(params: LinkedHashMap<String, String?>): IBuriedPointTransmit = Transmit(params)

        /** A transmit for the given page, its only parameter being the page name. */
        @JvmStatic
        fun createTransmit(page: String): IBuriedPointTransmit = create(LinkedHashMap()).addParam("page", page)

        /** A transmit for a page opened from [refer]. */
        @JvmStatic
        fun createByRefer(refer: String): IBuriedPointTransmit = create(LinkedHashMap()).apply { setRefer(refer) }
    }

    /** The provider the module lists for the service. */
    class Provider : IBuriedPointTransmitManager by Companion

    private class Transmit(private val params: LinkedHashMap<String, String?>) : IBuriedPointTransmit {
        override fun addParam(key: String, value: String?): IBuriedPointTransmit {
            params[key] = value
            return this
        }

        override fun getParam(key: String): Pair<String, String?>? =
            if (params.containsKey(key)) key to params[key] else null

        override fun toString(): String = params.toString()
    }
}
