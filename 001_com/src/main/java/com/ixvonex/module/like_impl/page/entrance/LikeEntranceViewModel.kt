/*
 * Plain page view model holding a nullable no-argument callback and a query string that starts
 * empty.
 */
package com.ixvonex.module.like_impl.page.entrance

import com.ixvonex.base_impl.mvvm.PageViewModel

class LikeEntranceViewModel : PageViewModel() {
    @JvmField
    var onRetry: (() -> Unit)? = null
    @JvmField
    var query: String = ""
}
