/*
 * Manages panel fragments in a host fragment's child fragment manager, one per container id.
 * showPanel either reveals a hidden panel or replaces the container's fragment, hidePanel hides a
 * panel and caps it at STARTED, and removePanel clears the back stack before removing. Panels
 * being replaced or removed sit in hiddenPanels until their transaction commits, and findPanel
 * skips them, so callers see the container as empty at once although commit runs later.
 */
package ui.panel

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle

import com.ixvonex.extractor.host.nongp.R

import log.AppLogger

import kotlin.jvm.JvmOverloads

class PanelHelper(private val fragment: Fragment) {
    private val hiddenPanels = HashSet<Fragment>()

    @JvmOverloads
    fun showPanel(
        containerId: Int,
        slideFromTop: Boolean,
        forceRecreate: Boolean = false,
        createInstance: () -> Fragment
    ): Fragment? {
        if (!isViewReady()) return null

        val oldPanel = findPanel(containerId)
        // A live panel is reused unless forceRecreate is set: a visible one is returned untouched,
        // a hidden one is shown again and allowed back to RESUMED.
        if (!forceRecreate && oldPanel != null && oldPanel.isAdded) {
            if (!oldPanel.isHidden) return oldPanel

            childManager.beginTransaction().apply {
                if (slideFromTop) setTopAnimations(this)
                else setBottomAnimations(this)
                show(oldPanel)
                setMaxLifecycle(oldPanel, Lifecycle.State.RESUMED)
            }.also {
                AppLogger.forTag(TAG)
                    .debug("showPanel - show, frag: %s, setMaxLifecycle: RESUMED", oldPanel)
                it.commit()
            }
            return oldPanel
        }

        val newPanel = createInstance()
        if (oldPanel != null) {
            // 标记旧面板，使 findPanel 不再返回它
            hiddenPanels += oldPanel
        }
        childManager.beginTransaction().apply {
            if (slideFromTop) setTopAnimations(this)
            else setBottomAnimations(this)
            replace(containerId, newPanel)
        }.also {
            AppLogger.forTag(TAG).debug("showPanel - replace, frag: %s -> %s", oldPanel, newPanel)
            if (oldPanel != null) {
                // Unmarking on commit stops hiddenPanels from holding fragments the manager has
                // already dropped.
                it.runOnCommit {
                    hiddenPanels.remove(oldPanel)
                }
            }
            it.commit()
        }
        // Returns the replaced panel, or null if the container was empty, never the new instance.
        return oldPanel
    }

    fun clearPanelBackStack() {
        val childManager = childManager
        // popBackStackImmediate cannot run once state is saved, so the back stack is then left as
        // is.
        if (!childManager.isStateSaved) {
            AppLogger.forTag(TAG).debug("clearPanelBackStack - popBackStackImmediate")

            // Each pop returns true while entries remain, so the loop empties the whole stack.
            while (childManager.popBackStackImmediate()) {
                AppLogger.forTag(TAG).verbose("closePanel - popBackStack")
            }
        }
    }

    fun findPanel(containerId: Int): Fragment? {
        val frag = childManager.findFragmentById(containerId) ?: return null
        return if (isHiddenPanel(frag)) {
            null
        } else frag
    }

    fun removePanel(containerId: Int) {
        if (!isViewReady()) return
        if (findPanel(containerId) == null) return

        clearPanelBackStack()

        // Looked up again because popping the back stack may have changed the container's
        // fragment.
        val curPanel = findPanel(containerId) ?: return
        hiddenPanels += curPanel
        childManager.beginTransaction().apply {
            remove(curPanel)
        }.also {
            AppLogger.forTag(TAG)
                .debug("removePanel - remove, frag: %s", curPanel)
            it.runOnCommit {
                hiddenPanels.remove(curPanel)
            }
            it.commit()
        }
    }

    fun hidePanel(containerId: Int, slideFromTop: Boolean) {
        if (!isViewReady()) return
        val containerView: ViewGroup = fragment.requireView().findViewById(containerId)
        val oldPanel = findPanel(containerView.id)

        if (oldPanel == null || oldPanel.isHidden) return

        childManager.beginTransaction().apply {
            if (slideFromTop) setTopAnimations(this)
            else setBottomAnimations(this)
            hide(oldPanel)
            // Hidden panels are held at STARTED so they are not resumed while invisible; showPanel
            // lifts them back to RESUMED.
            setMaxLifecycle(oldPanel, Lifecycle.State.STARTED)
        }.also {
            AppLogger.forTag(TAG)
                .debug("hidePanel - hide, frag: %s, setMaxLifecycle: STARTED", oldPanel)
            it.commit()
        }
    }

    fun setTopAnimations(transition: FragmentTransaction) {
        // The same slide pair serves enter/exit and pop enter/exit.
        transition.setCustomAnimations(
            free.tube.premium.mariodev.tuber.R.anim.slide_in_top,
            free.tube.premium.mariodev.tuber.R.anim.slide_out_top,
            free.tube.premium.mariodev.tuber.R.anim.slide_in_top,
            free.tube.premium.mariodev.tuber.R.anim.slide_out_top
        )
    }

    fun setBottomAnimations(transition: FragmentTransaction) {
        transition.setCustomAnimations(
            R.anim.slide_in_bottom, R.anim.slide_out_bottom,
            R.anim.slide_in_bottom, R.anim.slide_out_bottom
        )
    }

    /**
     * Read from the host fragment on every access rather than cached.
     */
    val childManager: FragmentManager
        get() = fragment.childFragmentManager

    fun isPanelShown(containerId: Int): Boolean {
        if (!isViewReady()) return false
        val pip = findPanel(containerId)
        return pip != null && !pip.isHidden
    }

    fun isHiddenPanel(fragment: Fragment): Boolean {
        return hiddenPanels.contains(fragment)
    }

    /**
     * The containers live in the host's view, so its presence is the readiness test; findPanel
     * itself does not check it.
     */
    fun isViewReady(): Boolean {
        return fragment.view != null
    }

    companion object {
        private const val TAG = "VDPanelHelper"
    }
}
