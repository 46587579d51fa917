package like

import android.os.Parcelable
import androidx.fragment.app.Fragment

/** The likes module's entrance in the library: its page and data, for the liked videos' [count]. */
interface ILikeComponent {
    fun entrance(count: String): Pair<Class<out Fragment>, Parcelable>
}
