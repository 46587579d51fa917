/*
 * WatchLaterComponent hands out the entrance fragment class together with the count wrapped in
 * ParcelData. The fragment's bindEntrance fills the row with the count text and, through its
 * WatchLaterEntranceViewModel, opens the watch-later video list on a tap.
 */
package com.ixvonex.module.wacth_later_impl

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.module.wacth_later_impl.page.watch_later_entrance.WatchLaterEntranceViewModel
import free.tube.premium.mariodev.tuber.R
import listing.EntranceFragment
import listing.VideoListFragment
import listing.openPage
import parcel.ParcelData
import watchlater.IWatchLaterComponent

/** The watch-later module: its entrance in the library, with the list's count. */
class WatchLaterComponent : IWatchLaterComponent {
    override fun entrance(count: String) = WatchLaterEntranceFragment::class.java to ParcelData(count)
}

/** The row that opens the watch-later list. */
class WatchLaterEntranceFragment : EntranceFragment() {
    override fun bindEntrance(row: TextView, count: String?) {
        val vm = ViewModelProvider(this)[WatchLaterEntranceViewModel::class.java]
        // A null count shows as "0" in the formatted text.
        vm.entranceText = getString(R.string.library_watch_later_count, count ?: "0")
        vm.onCompleted = { openPage(VideoListFragment.of("watchLater", getString(R.string.library_watch_later))) }
        row.text = vm.entranceText
        // The tap runs the view model's onCompleted, set just above, which opens the "watchLater"
        // list.
        row.setOnClickListener { vm.onCompleted?.invoke() }
    }
}
