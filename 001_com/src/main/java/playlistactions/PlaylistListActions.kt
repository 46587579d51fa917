package playlistactions

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import decoration.ListDecoration
import free.tube.premium.mariodev.tuber.R
import listing.ListItem
import listing.ListPageActions

/**
 * A list page of playlists: a list page that also names its texts (title, header, empty and error
 * text, sort) and loads when its view is created.
 */
interface PlaylistListActions : ListPageActions, LifecycleObserver {
    fun sortResData(): MutableLiveData<Int>
    fun emptyTextResData(): MutableLiveData<Int>
    fun errorTextResData(): MutableLiveData<Int>
    fun titleResData(): MutableLiveData<Int>
    fun headerResData(): MutableLiveData<Int>
    fun recycledViewPool(): RecyclerView.RecycledViewPool?
    fun refreshEnabled(): Boolean
    fun listDecoration(): ListDecoration?
    fun onYtbListCreate()

    companion object {
        /** No sort menu (0: no text). */
        fun defaultSortRes() = MutableLiveData(0)

        /** No header over the list. */
        fun defaultHeaderRes(actions: PlaylistListActions) = MutableLiveData(0)

        /** The list page's binding, with this list's empty and error texts. */
        fun defaultBindView(actions: PlaylistListActions, view: View) {
            ListPageActions.defaultBindView(actions, view)
            actions.emptyTextResData().value?.let { view.findViewById<TextView>(R.id.list_page_empty).setText(it) }
            actions.errorTextResData().value?.let { view.findViewById<TextView>(R.id.list_page_error).setText(it) }
            actions.recycledViewPool()?.let { view.findViewById<RecyclerView>(R.id.list_page_items).setRecycledViewPool(it) }
            actions.listDecoration()?.let { view.findViewById<RecyclerView>(R.id.list_page_items).addItemDecoration(it) }
        }

        /** The list's view is created: it loads. */
        fun onYtbListCreate(actions: PlaylistListActions) = actions.refreshPage()

        fun defaultItemAction(actions: PlaylistListActions, view: View, item: ListItem?) =
            ListPageActions.defaultItemAction(actions, view, item)
    }
}
