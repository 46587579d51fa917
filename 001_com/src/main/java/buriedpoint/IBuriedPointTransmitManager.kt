package buriedpoint

/** The transmit manager, under the name some pages import. */
typealias IBuriedPointTransmitManager = com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmitManager
