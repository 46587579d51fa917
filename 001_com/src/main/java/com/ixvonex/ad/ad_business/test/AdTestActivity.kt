/*
 * Builds a test screen from layout R.layout.ai and attaches three buttons (load_ad, show_ad,
 * add_feedback_icon) to prebuilt AdTestClickListener instances, one per action.
 */
package com.ixvonex.ad.ad_business.test

import android.os.Bundle
import android.widget.Button
import com.ixvonex.ad.ad_sdk.ui.NativeAdLayout
import free.tube.premium.mariodev.tuber.R
import base.BaseLayoutActivity

class AdTestActivity : BaseLayoutActivity(R.layout.ai) {
    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        // These listeners live in AdTestClickListener's companion, so every created activity
        // reuses the same objects, and each object's fixed index picks its branch in onClick.
        val adTestClickListener = AdTestClickListener.loadAdListener
        findViewById<Button>(R.id.load_ad).run {
            setOnClickListener(adTestClickListener)
        }
        val nativeAdLayout: NativeAdLayout =
            findViewById(R.id.ad_native_layout)
        findViewById<Button>(R.id.show_ad).run {
            setOnClickListener(AdTestClickListener.showAdListener)
        }
        findViewById<Button>(R.id.add_feedback_icon).run {
            setOnClickListener(AdTestClickListener.addFeedbackIconListener)
        }
    }
}
