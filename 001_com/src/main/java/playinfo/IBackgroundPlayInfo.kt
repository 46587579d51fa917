package playinfo

import android.content.Context
import free.tube.premium.mariodev.tuber.R
import org.schabi.newpipe.App

/** The texts the background-play search dialog shows (an AppJoint service of the background-play module). */
interface IBackgroundPlayInfo {
    /** A number that stands for [name], the same each time. */
    fun pick(name: String): Int

    /** What the dialog says once [name] is found. */
    fun textFor(name: String): String

    /** The search's [index]th status line. */
    fun textAt(index: Int): String

    /** The module's provider: the texts of the app's resources. */
    class Provider : IBackgroundPlayInfo {
        private val context: Context get() = App.instance
        override fun pick(name: String) = name.sumOf { it.code }
        override fun textFor(name: String) = context.getString(R.string.background_play_found, name)
        override fun textAt(index: Int) = context.resources.getStringArray(R.array.background_play_status).let { it[index % it.size] }
    }
}
