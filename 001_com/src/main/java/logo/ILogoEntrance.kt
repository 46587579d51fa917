package logo

import android.content.Context
import io.github.prototypez.appjoint.AppJoint

/**
 * What the toolbar's logo opens. The module that offers it is not in this program: with no
 * provider the call does nothing.
 */
interface ILogoEntrance {
    fun open(context: Context)

    companion object {
        fun open(context: Context) = AppJoint.service(ILogoEntrance::class.java)?.open(context) ?: Unit
    }
}
