/*
 * Holds the entrance label text and an optional completion callback for a page view model.
 */
package com.ixvonex.module.wacth_later_impl.page.watch_later_entrance

import com.ixvonex.base_impl.mvvm.PageViewModel

internal class WatchLaterEntranceViewModel : PageViewModel() {

    var entranceText: String = ""
    var onCompleted: (() -> Unit)? = null
}
