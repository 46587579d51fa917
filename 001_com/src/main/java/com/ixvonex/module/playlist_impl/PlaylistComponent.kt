/*
 * The playlist module hands out a title fragment class and, through entrances, the library page
 * class with its arguments. Those arguments are a copy of the caller's bundle plus the head class
 * and the playlists, each wrapped as Playlist in ParcelData. On first creation,
 * PlaylistEntrancesFragment reads them and adds the head and PlaylistListFragment, both given the
 * same arguments. The list fragment loads the playlists into its view model and opens a video list
 * on a tap.
 */
package com.ixvonex.module.playlist_impl

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.playlist.IBusinessPlaylist
import com.ixvonex.module.playlist_impl.page.playlist_list.PlaylistListViewModel
import free.tube.premium.mariodev.tuber.R
import listing.EntranceFragment
import listing.ListPageFragment
import listing.VideoListFragment
import listing.openPage
import parcel.ParcelData
import playlist.IPlaylistComponent
import playlistmodel.Playlist

/** The playlist module: the library page, its head over the user's playlists. */
class PlaylistComponent : IPlaylistComponent {
    override fun titleClass(): Class<out Fragment> = PlaylistTitleFragment::class.java

    /**
     * Bundle(bundle) copies the caller's bundle, so its keys reach both child fragments and the
     * caller's own bundle stays untouched. The keys "headClass" and "playlists" must match what
     * the fragments read.
     */
    override fun entrances(playlists: ArrayList<IBusinessPlaylist>, headClass: Class<out Fragment>, bundle: Bundle) =
        PlaylistEntrancesFragment::class.java to Bundle(bundle).apply {
            putSerializable("headClass", headClass)
            putParcelable("playlists", ParcelData(playlists.map { Playlist(it) }))
        }
}

/** The title over the playlists. */
class PlaylistTitleFragment : EntranceFragment() {
    override fun bindEntrance(row: TextView, count: String?) = row.setText(R.string.library_playlists)
}

/** The library page: the head (its class in the arguments, given the same arguments) over the playlists. */
class PlaylistEntrancesFragment : Fragment(R.layout.fragment_playlist_entrances) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // On recreation the fragment manager restores the children itself; adding them again would
        // stack a second head and list.
        if (savedInstanceState != null) return
        @Suppress("UNCHECKED_CAST")
        val head = requireArguments().getSerializable("headClass") as Class<out Fragment>
        childFragmentManager.beginTransaction()
            .add(R.id.playlist_entrances_head, head, arguments)
            .add(R.id.playlist_entrances_list, PlaylistListFragment::class.java, arguments)
            .commit()
    }
}

/** The user's playlists; a tap opens one's videos. */
class PlaylistListFragment : ListPageFragment<PlaylistListViewModel>() {
    @Suppress("UNCHECKED_CAST")
    override fun createViewModel() = ViewModelProvider(this)[PlaylistListViewModel::class.java].also {
        // Null when the arguments lack the key; the view model then gets no playlists.
        it.playlists = arguments?.getParcelable<ParcelData<List<Playlist>>>("playlists")?.value
        // Opens a "playlist" video list titled and keyed by the tapped playlist's title and id.
        it.onItemClick = { _, item -> openPage(VideoListFragment.of("playlist", item.playlist.title, item.playlist.id)) }
    }
}
