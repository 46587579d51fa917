/*
 * Fills the library's head with child fragments whose classes and data arrive as arguments, each
 * in its own container. An entrance whose class argument is missing is left out. The other
 * entrances still show.
 */
package libraryhead

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import free.tube.premium.mariodev.tuber.R

/**
 * The top of the library: the entrances the modules put in its arguments (history, watch later,
 * likes, the playlists' title), each in its place, given its data.
 */
class LibraryHeadFragment : Fragment(R.layout.fragment_library_head) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the manager restores the children; adding them again would duplicate them.
        if (savedInstanceState != null) return
        // Throws when the fragment was created without arguments.
        val args = requireArguments()
        val transaction = childFragmentManager.beginTransaction()
        listOf(
            Triple("insideHistoryEntranceClass", null, R.id.library_history_entrance),
            Triple("outsideHistoryClass", "outsideHistoryData", R.id.library_history),
            Triple("watchLaterEntranceClass", "watchLaterEntranceData", R.id.library_watch_later),
            Triple("likeEntranceClass", "likeEntranceData", R.id.library_like),
            Triple("playlistTitleClass", null, R.id.library_playlist_title)
        ).forEach { (classKey, dataKey, place) ->
            @Suppress("UNCHECKED_CAST")
            val page = args.getSerializable(classKey) as? Class<out Fragment> ?: return@forEach
            // The history entrance and the playlists' title have no data key, so they get a null
            // data argument.
            val data = dataKey?.let { args.getParcelable<Parcelable>(it) }
            // Each child reads its data under "data"; all adds go into one transaction, committed
            // once below.
            transaction.add(place, page, bundleOf("data" to data))
        }
        transaction.commit()
    }
}
