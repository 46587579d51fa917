/*
 * Shows fragment panels in containers of a host fragment's child FragmentManager, sliding from the
 * top or from the bottom. showPanel looks up the current panel with findPanel. It then either
 * commits a newly built fragment into the container, or shows the found panel again if it is added
 * but hidden and raises its max lifecycle to RESUMED. Each panel that gets replaced is added to
 * the fragments set, so findPanel treats it as absent from then on.
 */
package app.panel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.ixvonex.extractor.host.nongp.R
import logging.AppLogger

class PanelHelper(
    private val fragment: Fragment
) {
    // Panels that were replaced by a newer one; findPanel ignores them
    private val fragments = HashSet<Fragment>()

    fun applyDefaultSlide(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            free.tube.premium.mariodev.tuber.R.anim.aj,
            free.tube.premium.mariodev.tuber.R.anim.am,
            free.tube.premium.mariodev.tuber.R.anim.aj,
            free.tube.premium.mariodev.tuber.R.anim.am
        )
    }

    fun applyBottomSlide(transaction: FragmentTransaction) {
        transaction.setCustomAnimations(
            R.anim.slide_in_bottom,
            R.anim.slide_out_bottom,
            R.anim.slide_in_bottom,
            R.anim.slide_out_bottom
        )
    }

    /**
     * Yields null both when the container is empty and when its fragment is one recorded as
     * replaced.
     */
    fun findPanel(containerId: Int): Fragment? {
        val fragment = getChildManager().findFragmentById(containerId) ?: return null
        if (isTracked(fragment)) {
            return null
        }
        return fragment
    }

    fun getChildManager(): FragmentManager {
        return fragment.childFragmentManager
    }

    fun isTracked(fragment: Fragment): Boolean {
        return fragments.contains(fragment)
    }

    /**
     * JvmOverloads gives Java callers an overload without forceRecreate, which then defaults to
     * false.
     */
    @JvmOverloads
    fun showPanel(
        containerId: Int,
        slideFromTop: Boolean,
        forceRecreate: Boolean = false,
        createInstance: () -> Fragment
    ): Fragment? {
        // Before the host fragment has a view, nothing is done and null is returned.
        if (fragment.view == null) {
            return null
        }
        val currentFragment = findPanel(containerId)
        // A new panel is built when forced, when none is found, or when the found one is not
        // added. For example, forceRecreate=false with an added, visible panel matches neither
        // branch, and the panel is only returned.
        if (forceRecreate || currentFragment == null || !currentFragment.isAdded) {
            val newFragment = createInstance()
            if (currentFragment != null) {
                // The old panel is recorded before the commit, so findPanel skips it from now on.
                fragments.add(currentFragment)
            }
            getChildManager().beginTransaction().apply {
                if (slideFromTop) {
                    applyDefaultSlide(this)
                } else {
                    applyBottomSlide(this)
                }
                t(containerId, newFragment)
                AppLogger.tag("VDPanelHelper")
                    .log("showPanel - replace, frag: %s -> %s", currentFragment, newFragment)
                if (currentFragment != null) {
                    // The commit callback is registered only when an old panel existed. It gets
                    // the transaction, this helper, the direction, the container and both
                    // fragments.
                    runOnCommit(
                        PanelReplaceListener(
                            this,
                            this@PanelHelper,
                            slideFromTop,
                            containerId,
                            newFragment,
                            currentFragment
                        )
                    )
                }
                k()
            }
        } else if (currentFragment.isHidden) {
            getChildManager().beginTransaction().apply {
                if (slideFromTop) {
                    applyDefaultSlide(this)
                } else {
                    applyBottomSlide(this)
                }
                B(currentFragment)
                setMaxLifecycle(currentFragment, Lifecycle.State.RESUMED)
                AppLogger.tag("VDPanelHelper")
                    .log("showPanel - show, frag: %s, setMaxLifecycle: RESUMED", currentFragment)
            }.k()
        }
        // Returns the panel found before any change, not the new one. It is therefore null
        // whenever a panel was created for an empty container.
        return currentFragment
    }
}
