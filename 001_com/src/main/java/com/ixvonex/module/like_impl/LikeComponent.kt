package com.ixvonex.module.like_impl

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.module.like_impl.page.entrance.LikeEntranceViewModel
import free.tube.premium.mariodev.tuber.R
import like.ILikeComponent
import listing.EntranceFragment
import listing.VideoListFragment
import listing.openPage
import parcel.ParcelData

/** The likes module: its entrance in the library, with the liked videos' count. */
class LikeComponent : ILikeComponent {
    override fun entrance(count: String) = LikeEntranceFragment::class.java to ParcelData(count)
}

/** The row that opens the liked videos. */
class LikeEntranceFragment : EntranceFragment() {
    override fun bindEntrance(row: TextView, count: String?) {
        val vm = ViewModelProvider(this)[LikeEntranceViewModel::class.java]
        vm.query = count ?: "0"
        vm.onRetry = { openPage(VideoListFragment.of("liked", getString(R.string.library_liked))) }
        row.text = getString(R.string.library_liked_count, vm.query)
        row.setOnClickListener { vm.onRetry?.invoke() }
    }
}
