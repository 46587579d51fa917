/*
 * Plain page view model that only carries a nullable no-argument callback, unset by default.
 */
package com.ixvonex.module.history_impl.page.history_entrance

import com.ixvonex.base_impl.mvvm.PageViewModel

class HistoryEntranceViewModel : PageViewModel() {
    @JvmField
    var onEmptyAction: (() -> Unit)? = null
}
