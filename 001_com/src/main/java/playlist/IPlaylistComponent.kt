package playlist

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.IBusinessPlaylist

/** The playlist module's part of the library. */
interface IPlaylistComponent {
    /** The title over the playlists. */
    fun titleClass(): Class<out Fragment>

    /**
     * The library page: [headClass] (given [bundle]) over the list of [playlists]; the page's class
     * and its arguments.
     */
    fun entrances(playlists: ArrayList<IBusinessPlaylist>, headClass: Class<out Fragment>, bundle: Bundle): Pair<Class<out Fragment>, Bundle>
}
