// Stand-in: the player is not part of this program and is not rebuilt. The mini player here is a
// bar in the player sheet that names the kind of player and the stream it plays.
package util

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import player.PlayerManager

object MiniPlayerNavigator {

    fun openMiniPlayer(fragmentManager: FragmentManager, kind: MainPlayer.PlayerKind) {
        fragmentManager.beginTransaction()
            .replace(R.id.fragment_player_holder, MiniPlayerFragment().apply {
                arguments = Bundle().apply { putSerializable("kind", kind) }
            })
            .commitAllowingStateLoss()
    }

    class MiniPlayerFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val density = inflater.context.resources.displayMetrics.density
            return TextView(inflater.context).apply {
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (64 * density).toInt())
                gravity = Gravity.CENTER_VERTICAL
                setPadding((16 * density).toInt(), 0, 0, 0)
                setBackgroundColor(Color.DKGRAY)
                setTextColor(Color.WHITE)
                text = "${requireArguments().getSerializable("kind")} ${PlayerManager.url.orEmpty()}"
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            val sheet = view.parent as? View ?: return
            BottomSheetBehavior.from(sheet).apply {
                peekHeight = view.layoutParams.height
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }
}
