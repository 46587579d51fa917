// Stand-in for the ad SDK's native ad view (ads are not rebuilt): a frame that would hold an ad;
// it stays empty, as no ad loads.
package com.ixvonex.ad.ad_sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
