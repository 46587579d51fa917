package com.ixvonex.base_impl.mvvm

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import listing.ListPageActions
import livedata.ObservableData
import ytblist.IYtbListViewModel
import commentlist.CommentListContract

/**
 * The view model of a page: the arguments it was opened with, its page's lifecycle (what it
 * observes lives while the page shows), and the page's first create and show.
 */
open class PageViewModel : ViewModel() {
    val bundle = MutableLiveData<Bundle?>()
    private var shown = false
    private var created = false

    private val page = PageLifecycle()

    /** The page's lifecycle: resumed once the page shows, destroyed with this view model. */
    val lifecycleOwner: LifecycleOwner get() = page

    /** The lifecycle the page's observers follow, under the name some pages use. */
    val pageMediator: LifecycleOwner get() = lifecycleOwner

    /** An activity the page is to start. */
    val startActivityEvent = ObservableData<Intent>()

    fun <T> LifecycleOwner.observe(data: LiveData<T>, block: (T) -> Unit) = data.observe(this) { block(it) }

    /** The page is created for the first time. */
    open fun onFirstCreate() {}

    /** The page is created (each time its view is). */
    open fun onPageCreate() {}

    /** Follows the account the page shows, while it shows. */
    open fun observeAccountState() {}

    /** The page shows for the first time; a list page loads its items. */
    open fun onFirstShow() {
        (this as? ListPageActions)?.refreshPage()
    }

    /** Loads the page's content again; a ytb list refreshes its videos. */
    open fun refresh() {
        (this as? IYtbListViewModel<*>)?.let { IYtbListViewModel.load(it, refresh = true) }
        (this as? CommentListContract<*>)?.update()
    }

    /** The page was detached from its screen. */
    open fun onDetach() {}

    /** The page is gone: what it holds is let go. */
    open fun onDispose() {}

    /** Called by the page when its view is created, then each time it shows. */
    fun show() {
        page.registry.currentState = Lifecycle.State.RESUMED
        if (!created) {
            created = true
            onFirstCreate()
            observeAccountState()
        }
        onPageCreate()
        if (shown) return
        shown = true
        onFirstShow()
    }

    override fun onCleared() {
        onDispose()
        page.registry.currentState = Lifecycle.State.DESTROYED
    }

    private class PageLifecycle : LifecycleOwner {
        val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.CREATED }
        override val lifecycle: Lifecycle get() = registry
    }
}
