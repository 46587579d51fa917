package shorts

import androidx.fragment.app.Fragment
import io.github.prototypez.appjoint.AppJoint

/** The shorts module's tab page (its AppJoint service); null when the module is not in this program. */
interface ShortsEntranceClassProvider {
    fun entranceClass(): Class<out Fragment>

    companion object {
        fun shortsEntranceClass(): Class<out Fragment>? = AppJoint.service(ShortsEntranceClassProvider::class.java)?.entranceClass()
    }
}
