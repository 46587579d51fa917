// Stand-in: the player is not part of this program and is not rebuilt. The mini player here is a
// bar in the player sheet that names the kind of player and the stream it plays, the one started last.
package util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import free.tube.premium.mariodev.tuber.ptoapp.player.PlayerIntents
import player.PlayerManager

/**
 * Puts a bar for one player kind into the player holder of the current layout.
 */
object MiniPlayerNavigator {

    /**
     * Replace leaves at most one fragment in fragment_player_holder. commitAllowingStateLoss lets
     * this run after the activity saved its state, but then the change is lost if that state is
     * restored.
     */
    fun openMiniPlayer(fragmentManager: FragmentManager, kind: MainPlayer.PlayerKind) {
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_player_holder, MiniPlayerFragment().apply {
                // The kind travels as a fragment argument, so the label can be rebuilt when the
                // fragment is recreated.
                arguments = Bundle().apply { putSerializable("kind", kind) }
            })
            .commitAllowingStateLoss()
    }

    class MiniPlayerFragment : Fragment() {
        /** Another start of the player: the bar names what it plays now. */
        private val started = object : BroadcastReceiver() {
            // Relabels the bar on each ACTION_PLAYER_STARTED broadcast. The safe cast skips the
            // update when there is no view.
            override fun onReceive(context: Context, intent: Intent) {
                (view as? TextView)?.text = label(PlayerIntents.readPlayerKind(intent, null))
            }
        }

        /**
         * The label is the kind, a space, then PlayerManager's current url; with no url the label
         * ends at the space.
         */
        private fun label(kind: Any?) = "$kind ${PlayerManager.url.orEmpty()}"

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val density = inflater.context.resources.displayMetrics.density
            return TextView(inflater.context).apply {
                // 64 dp is converted by hand: at density 2.0 the bar is 128 px tall. That same
                // height becomes the sheet's peek height.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * density).toInt(), 0, 0, 0)
                setBackgroundColor(Color.DKGRAY)
                setTextColor(Color.WHITE)
                text = label(requireArguments().getSerializable("kind"))
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The holder, the bar's parent, is taken as the sheet. BottomSheetBehavior.from throws
            // IllegalArgumentException when the holder's layout params carry no
            // BottomSheetBehavior.
            val sheet = view.parent as? View ?: return
            BottomSheetBehavior.from(sheet).apply {
                // Peeking exactly the bar's height and then collapsing leaves only the bar
                // visible.
                peekHeight = view.layoutParams.height
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
            // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from within this app.
            ContextCompat.registerReceiver(
                requireContext(), started, IntentFilter(PlayerManager.ACTION_PLAYER_STARTED), ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        override fun onDestroyView() {
            // The receiver is unregistered before super so it cannot write to a destroyed view;
            // the next onViewCreated registers it again.
            requireContext().unregisterReceiver(started)
            super.onDestroyView()
        }
    }
}
