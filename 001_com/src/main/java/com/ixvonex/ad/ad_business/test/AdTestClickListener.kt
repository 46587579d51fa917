/*
 * Routes clicks by a fixed index; the companion's three shared listeners use indices 0, 1 and 2,
 * matching onClick's branches.
 */
package com.ixvonex.ad.ad_business.test

import android.view.View

class AdTestClickListener(
    private val index: Int,
) : View.OnClickListener {
    companion object {
        val loadAdListener = AdTestClickListener(0)
        val showAdListener = AdTestClickListener(1)
        val addFeedbackIconListener = AdTestClickListener(2)
    }

    override fun onClick(view: View) {
        when (index) {
            0 -> {
            }
            1 -> {
            }
            2 -> {
            }
            else -> {
                throw NullPointerException()
            }
        }
    }
}
