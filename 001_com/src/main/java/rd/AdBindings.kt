package rd

import android.view.View
import androidx.databinding.DataBindingComponent
import com.ixvonex.ad.ad_sdk.ui.NativeAdLayout
import free.tube.premium.mariodev.tuber.R

/** An ad's place in a layout of the app: the native ad frame an ad would fill. */
abstract class AdBinding(root: View) : databinding.HandBinding(root) {
    val adLayout: NativeAdLayout = root.findViewById(R.id.ad_layout)
}

/** An ad among the home feed's videos (layout aj). */
class AdItemHomeFeedBinding(component: DataBindingComponent?, root: View) : AdBinding(root)

/** A banner ad (layout ak). */
class AdItemNativeBannerBinding(component: DataBindingComponent?, root: View) : AdBinding(root)

/** An ad on a video's page (layout al). */
class AdItemVideoDetailBinding(component: DataBindingComponent?, root: View) : AdBinding(root)

/** The ad of the exit dialog (layout ao). */
class AppExitAdLayoutBinding(component: DataBindingComponent?, root: View) : AdBinding(root)
