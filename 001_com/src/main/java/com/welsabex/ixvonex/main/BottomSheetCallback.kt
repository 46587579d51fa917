/*
 * As a bottom sheet callback, it reacts only to the hidden state. It then removes the fragment in
 * fragment_player_holder from the activity, unless the container is empty or the manager's state
 * is already saved.
 */
package com.welsabex.ixvonex.main

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import free.tube.premium.mariodev.tuber.R

/** The player sheet of the main screen: swiped away, it closes the player it holds. */
class BottomSheetCallback(private val activity: FragmentActivity) : BottomSheetBehavior.BottomSheetCallback() {

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        if (newState != BottomSheetBehavior.STATE_HIDDEN) return
        val fm = activity.supportFragmentManager
        val player = fm.findFragmentById(R.id.fragment_player_holder) ?: return
        // Committing after the state is saved would throw IllegalStateException, so in that case
        // the player is left in place.
        if (!fm.isStateSaved) fm.beginTransaction().remove(player).commit()
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
    }
}
