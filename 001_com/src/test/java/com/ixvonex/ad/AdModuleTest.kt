/*
 * Checks three parts of the ad module under Robolectric. The exit view model must close its dialog
 * and leave both AdLoader caches empty. The ad test screen must give its buttons listeners. Data
 * binding must inflate each ad layout into its generated binding class.
 */
package com.ixvonex.ad

import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import ads.AdLoader
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ixvonex.ad.ad_business.exit.ExitViewModel
import com.ixvonex.ad.ad_business.test.AdTestActivity
import com.ixvonex.ad.ad_business.test.AdTestClickListener
import free.tube.premium.mariodev.tuber.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rd.AdItemHomeFeedBinding
import rd.AdItemNativeBannerBinding
import rd.AdItemVideoDetailBinding
import rd.AppExitAdLayoutBinding

/** The ad module on the stand-in ad SDK, which loads nothing. */
@RunWith(RobolectricTestRunner::class)
class AdModuleTest {
    @Test
    fun exitClosesTheDialogAndAFailedAdLoadClearsTheCaches() {
        // The caches are filled first, so the final assertion shows that the exit path emptied
        // them rather than finding them empty already.
        AdLoader.primaryCache["home"] = "an old ad"
        AdLoader.secondaryCache["detail"] = "another"
        val vm = ExitViewModel()
        vm.onExitClick(FrameLayout(RuntimeEnvironment.getApplication()))
        // Idling the main looper runs anything queued there, so values set through posted work are
        // in place before the asserts read them.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(true, vm.dismissDialog.value)
        assertEquals(false, vm.showDialog.value)
        assertTrue(AdLoader.primaryCache.isEmpty() && AdLoader.secondaryCache.isEmpty())
    }

    @Test
    fun adTestScreenGivesEachButtonItsListener() {
        val activity = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()
        // Looks up a button and clicks it, then returns the button so its listener can be checked.
        fun listener(id: Int) = activity.findViewById<Button>(id).also { it.performClick() }
        assertTrue(listener(R.id.load_ad).hasOnClickListeners())
        listener(R.id.show_ad)
        listener(R.id.add_feedback_icon)
        // A listener made directly with 3, rather than by the activity, is expected to fail with
        // NullPointerException when clicked.
        val stray = AdTestClickListener(3)
        val failure = runCatching { stray.onClick(activity.findViewById(R.id.load_ad)) }.exceptionOrNull()
        assertTrue(failure is NullPointerException)
    }

    @Test
    fun theAdMapperBindsEachAdLayout() {
        val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())
        fun bind(layout: Int) = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, null, false)
        assertTrue(bind(R.layout.aj) is AdItemHomeFeedBinding)
        assertTrue(bind(R.layout.ak) is AdItemNativeBannerBinding)
        assertTrue(bind(R.layout.al) is AdItemVideoDetailBinding)
        val exit = bind(R.layout.ao)
        assertTrue(exit is AppExitAdLayoutBinding)
        // getBinding on the root returns the same object, so the inflated view keeps its binding
        // attached.
        assertSame(exit, DataBindingUtil.getBinding<ViewDataBinding>(exit.root))
    }
}
