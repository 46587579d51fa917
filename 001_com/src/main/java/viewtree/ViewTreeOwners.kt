package viewtree

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/** Makes [fragment] the lifecycle, view-model and saved-state owner of [view]'s tree. */
object ViewTreeOwners {
    fun setOwners(view: View, fragment: Fragment) {
        view.setViewTreeLifecycleOwner(fragment)
        view.setViewTreeViewModelStoreOwner(fragment)
        view.setViewTreeSavedStateRegistryOwner(fragment)
    }
}
