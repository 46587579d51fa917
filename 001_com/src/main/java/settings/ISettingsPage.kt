package settings

import android.content.Context
import io.github.prototypez.appjoint.AppJoint

/** The settings page. Its module is not in this program: with no provider the call does nothing. */
interface ISettingsPage {
    fun open(context: Context)

    companion object {
        fun open(context: Context) = AppJoint.service(ISettingsPage::class.java)?.open(context) ?: Unit
    }
}
