package bottomsheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

object BottomSheetHelper {
    /** Collapsed, or hidden away: either way only its peek, if anything, shows. */
    fun isCollapsed(sheet: View): Boolean = BottomSheetBehavior.from(sheet).state.let {
        it == BottomSheetBehavior.STATE_COLLAPSED || it == BottomSheetBehavior.STATE_HIDDEN
    }

    fun collapse(sheet: View) {
        BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
