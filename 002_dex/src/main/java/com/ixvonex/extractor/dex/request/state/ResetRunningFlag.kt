/*
 * Clears SafeHotFix.runningFlag, and as a () -> Unit it can be passed where a callback is
 * expected.
 */
package com.ixvonex.extractor.dex.request.state

import com.ixvonex.extractor.dex.request2.SafeHotFix

internal object ResetRunningFlag : () -> Unit {
    fun resetRunning() {
        SafeHotFix.runningFlag.set(false)
    }

    override fun invoke() {
        resetRunning()
    }
}
