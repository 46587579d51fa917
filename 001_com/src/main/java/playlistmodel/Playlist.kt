/*
 * Shows a playlist as a row of item_playlist. When the list binds the row, it fills the title and
 * video-count views from the wrapped playlist, and it has no click handling of its own.
 */
package playlistmodel

import android.view.View
import android.widget.TextView
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.IBusinessPlaylist
import free.tube.premium.mariodev.tuber.R
import listing.ListItem

/** A playlist as a row (item_playlist, whose root is layoutPlaylistItemRoot). */
class Playlist(val playlist: IBusinessPlaylist) : ListItem {
    override fun layoutId() = R.layout.item_playlist

    override fun bind(view: View) {
        view.findViewById<TextView>(R.id.playlist_title).text = playlist.title
        // videoCount is shown as the playlist gives it, so any formatting comes from the playlist.
        view.findViewById<TextView>(R.id.playlist_count).text = playlist.videoCount
    }
}
