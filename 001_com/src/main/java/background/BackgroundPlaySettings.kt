package background

import com.ixvonex.module.play_background_interface.IBackgroundPlayInfo
import org.schabi.newpipe.App
import prefs.PreferenceStore

object BackgroundPlaySettings {
    const val KEY_MODE = "background_play_mode"

    /** The background play mode the user chose; the default one when none. */
    fun mode(): IBackgroundPlayInfo.Mode {
        val name = PreferenceStore.getDefault(App.instance).getString(KEY_MODE, null)
        return IBackgroundPlayInfo.Mode.values().firstOrNull { it.name == name } ?: IBackgroundPlayInfo.Mode.DEFAULT
    }
}
