package com.ixvonex.buried_point_interface.transmit

import java.io.Serializable

/** The tracking parameters that travel with a page or dialog, reported with its events. */
interface IBuriedPointTransmit : Serializable {

    fun addParam(key: String, value: String?): IBuriedPointTransmit

    /** The parameter as a (key, value) pair, null when it was never added. */
    fun getParam(key: String): Pair<String, String?>?

    /** The page the user came from. */
    fun setRefer(refer: String) = addParam("refer", refer)

    /** Where on that page. */
    fun setFrom(from: String) = addParam("from", from)
}
