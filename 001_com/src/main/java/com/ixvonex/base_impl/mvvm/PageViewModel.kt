package com.ixvonex.base_impl.mvvm

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import listing.ListPageActions

/** The view model of a page: the arguments it was opened with, and the first time it shows. */
open class PageViewModel : ViewModel() {
    val bundle = MutableLiveData<Bundle?>()
    private var shown = false

    /** The page shows for the first time; a list page loads its items. */
    open fun onFirstShow() {
        (this as? ListPageActions)?.refreshPage()
    }

    /** Called by the page each time it shows; only the first call reaches onFirstShow. */
    fun show() {
        if (shown) return
        shown = true
        onFirstShow()
    }
}
