/*
 * Implements the history module's hooks. outsideHistory turns the library's recent history into a
 * fragment class paired with its data, and insideEntranceClass gives the row that opens the full
 * history list. onItemClick starts video playback for an entry. The recent entries travel as a
 * ParcelData of HistoryItem, which HistoryOutsideFragment reads back from its "data" argument.
 */
package com.ixvonex.module.history_impl

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.history.IBusinessHistoryVideoItem
import com.ixvonex.module.history_impl.page.history_entrance.HistoryEntranceViewModel
import com.ixvonex.module.history_impl.page.histoty_outside.HistoryOutsideViewModel
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import history.IHistoryComponent
import historyevent.IHistoryItemEvent
import historymodel.HistoryItem
import listing.EntranceFragment
import listing.ListPageFragment
import listing.VideoListFragment
import listing.openPage
import parcel.ParcelData
import player.PlayerManager
import trace.TracePoint

/** The history module: the recent history in the library, and the entrance to the whole history. */
class HistoryComponent : IHistoryComponent, IHistoryItemEvent {
    /**
     * An empty list yields null rather than a page with no entries. Otherwise each item is wrapped
     * in HistoryItem before it is parcelled.
     */
    override fun outsideHistory(list: ArrayList<IBusinessHistoryVideoItem>) =
        if (list.isEmpty()) null else HistoryOutsideFragment::class.java to ParcelData(list.map { HistoryItem(it) })

    override fun insideEntranceClass(): Class<out Fragment> = HistoryEntranceFragment::class.java

    /** A history entry plays its video. */
    override fun onItemClick(view: View, item: HistoryItem, tracePoint: TracePoint) =
        PlayerManager.start(view.context, MainPlayer.PlayerKind.VIDEO, item.video.url)
}

/** The recent history, as the library shows it. */
class HistoryOutsideFragment : ListPageFragment<HistoryOutsideViewModel>() {
    @Suppress("UNCHECKED_CAST")
    override fun createViewModel() = ViewModelProvider(this)[HistoryOutsideViewModel::class.java].also {
        // A missing bundle or a missing "data" entry leaves historyItems null.
        it.historyItems = arguments?.getParcelable<ParcelData<List<HistoryItem>>>("data")?.value
    }
}

/** The row that opens the whole history. */
class HistoryEntranceFragment : EntranceFragment() {
    override fun bindEntrance(row: android.widget.TextView, count: String?) {
        val vm = ViewModelProvider(this)[HistoryEntranceViewModel::class.java]
        // A click opens a VideoListFragment with the "history" source and the library's history
        // title.
        vm.onEmptyAction = { openPage(VideoListFragment.of("history", getString(R.string.library_history))) }
        row.setText(R.string.library_history)
        row.setOnClickListener { vm.onEmptyAction?.invoke() }
    }
}
