package watchlater

import android.os.Parcelable
import androidx.fragment.app.Fragment

/** The watch-later module's entrance in the library: its page and data, for the list's [count]. */
interface IWatchLaterComponent {
    fun entrance(count: String): Pair<Class<out Fragment>, Parcelable>
}
