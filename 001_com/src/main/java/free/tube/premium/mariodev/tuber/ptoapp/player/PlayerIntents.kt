// Stand-in: the player is not part of this program and is not rebuilt. Reads the kind of player
// that a player intent names.
package free.tube.premium.mariodev.tuber.ptoapp.player

import android.content.Intent

object PlayerIntents {
    const val KEY_PLAYER_KIND = "player_type"

    /** The kind the intent names, else [default], else the video player. */
    @JvmStatic
    fun readPlayerKind(intent: Intent, default: MainPlayer.PlayerKind?): MainPlayer.PlayerKind =
        intent.getSerializableExtra(KEY_PLAYER_KIND) as? MainPlayer.PlayerKind ?: default ?: MainPlayer.PlayerKind.VIDEO
}
