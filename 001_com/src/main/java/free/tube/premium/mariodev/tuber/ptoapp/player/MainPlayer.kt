// Stand-in: the player is not part of this program and is not rebuilt. Only the kinds of player
// that the main screen hands on.
package free.tube.premium.mariodev.tuber.ptoapp.player

object MainPlayer {
    enum class PlayerKind { VIDEO, AUDIO, POPUP }
}
