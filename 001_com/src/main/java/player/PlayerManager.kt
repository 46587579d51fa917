// Stand-in: the player is not part of this program and is not rebuilt. It only keeps whether a
// player runs and of which kind, and announces a start the way the player does.
package player

import android.content.Context
import android.content.Intent
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import free.tube.premium.mariodev.tuber.ptoapp.player.PlayerIntents

object PlayerManager {
    const val ACTION_PLAYER_STARTED =
        "free.tube.premium.sampleapp.tuber.ptoapp.VideoDetailFragment.ACTION_PLAYER_STARTED"

    private var kind: MainPlayer.PlayerKind? = null

    var url: String? = null
        private set

    fun isActive(): Boolean = kind != null

    fun currentPlayerKind(): MainPlayer.PlayerKind = kind ?: MainPlayer.PlayerKind.VIDEO

    /** The player keeps no state between screens here: nothing to set up. */
    fun prepare() {
    }

    /** Plays [url] in a player of [kind] and sends the player-started broadcast. */
    fun start(context: Context, kind: MainPlayer.PlayerKind, url: String?) {
        this.kind = kind
        this.url = url
        context.sendBroadcast(
            Intent(ACTION_PLAYER_STARTED).putExtra(PlayerIntents.KEY_PLAYER_KIND, kind).setPackage(context.packageName)
        )
    }

    fun stop() {
        kind = null
        url = null
    }
}
