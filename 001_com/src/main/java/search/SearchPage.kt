package search

import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import io.github.prototypez.appjoint.AppJoint

/**
 * The search page. Its module is not in this program: with no provider the call does nothing.
 */
interface SearchPage {
    fun open(transmit: IBuriedPointTransmit)

    companion object {
        fun open(transmit: IBuriedPointTransmit) = AppJoint.service(SearchPage::class.java)?.open(transmit) ?: Unit
    }
}
