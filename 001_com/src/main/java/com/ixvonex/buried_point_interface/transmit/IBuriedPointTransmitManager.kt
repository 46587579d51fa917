package com.ixvonex.buried_point_interface.transmit

interface IBuriedPointTransmitManager {

    companion object {
        /** A transmit for the given page, its only parameter being the page name. */
        @JvmStatic
        fun createTransmit(page: String): IBuriedPointTransmit = Transmit().addParam("page", page)
    }

    private class Transmit : IBuriedPointTransmit {
        private val params = LinkedHashMap<String, String?>()

        override fun addParam(key: String, value: String?): IBuriedPointTransmit {
            params[key] = value
            return this
        }

        override fun getParam(key: String): Pair<String, String?>? =
            if (params.containsKey(key)) key to params[key] else null

        override fun toString(): String = params.toString()
    }
}
