/*
 * Drives the library page for a signed-in user: it loads the library on first show, on retry and
 * on swipe refresh, and turns the result into an entrance fragment class plus argument bundle for
 * the view. loadLibrary and onRefresh both call requestLibrary on the main dispatcher. A null
 * result posts the empty state. Otherwise showLibrary gathers history, watch-later, like and
 * playlist entrances from component services into one Bundle, passes it to the playlist component,
 * and posts the returned class and bundle. The nested delegate handles toolbar taps, tagging
 * analytics with "library".
 */
package com.ixvonex.module.user_assets_impl.page.have_login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmitManager
import click.ViewClickHandler
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.library.IBusinessLibrary
import free.tube.premium.mariodev.tuber.R
import history.IHistoryComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import leading.LeadingAction
import library.LibraryRepository
import libraryhead.LibraryHeadFragment
import like.ILikeComponent
import livedata.ObservableData
import livedata.toLiveData
import logo.ILogoEntrance
import notificationcount.NotificationCounter
import notificationui.INotificationUiComponent
import playlist.IPlaylistComponent
import retry.RetryClickListener
import search.SearchPage
import services.ComponentServices
import toolbar.ToolbarDelegate
import toolbarfactory.ToolbarActions
import trailing.TrailingAction
import viewmodel.ViewModelScopes
import watchlater.IWatchLaterComponent

class HaveLoginViewModel : PageViewModel(), RetryClickListener, SwipeRefreshLayout.OnRefreshListener {

    val uiDelegate: ToolbarDelegate = HaveLoginDelegate()

    val libraryRepository = LibraryRepository()

    /**
     * Starts true, so the page shows loading until the first loadLibrary completes.
     */
    val loading: ObservableData<Boolean> = ObservableData(true)
    val emptyVisible: ObservableData<Boolean> = ObservableData(false)
    /**
     * Only ever posted true here, so after one library has shown it stays true even if a later
     * refresh returns null.
     */
    val hasLibrary: ObservableData<Boolean> = ObservableData(false)

    val titleRes: ObservableData<Int> =
        ObservableData(R.string.t3)
    val emptyMessageRes: ObservableData<Int> =
        ObservableData(R.string.yb)
    val errorVisible: ObservableData<Boolean> = ObservableData(false)
    val retryVisible: ObservableData<Boolean> = ObservableData(true)

    /**
     * Both hold nothing until showLibrary posts the playlist component's result.
     */
    var entranceClass: ObservableData<Class<out Fragment>> = ObservableData()
    var entranceBundle: ObservableData<Bundle> = ObservableData()

    override fun onFirstShow() {
        loadLibrary()
    }

    fun loadLibrary() {
        // The coroutine runs on the main dispatcher, so requestLibrary must suspend rather than
        // block or the UI thread stalls.
        ViewModelScopes.scope(this).launch(Dispatchers.Main) {
            loading.post(true)
            val library = libraryRepository.requestLibrary()
            loading.post(false)
            // A null library is shown as the empty state, not as an error; errorVisible is left
            // unchanged.
            if (library == null) {
                emptyVisible.post(true)
            } else {
                hasLibrary.post(true)
                showLibrary(library)
            }
        }
    }

    fun showLibrary(res: IBusinessLibrary)  {
        val dataBundle = Bundle()

        // historyList is copied into a new ArrayList; the pair may be null, and then both history
        // keys are stored as null.
        val historyPair = ComponentServices.get(IHistoryComponent::class.java)
            .outsideHistory(ArrayList(res.historyList))
        dataBundle.putSerializable("outsideHistoryClass", historyPair?.first)
        dataBundle.putParcelable("outsideHistoryData", historyPair?.second)
        dataBundle.putSerializable(
            "insideHistoryEntranceClass",
            ComponentServices.get(IHistoryComponent::class.java).insideEntranceClass()
        )
        // 稍后观看
        val watchLaterPair = ComponentServices.get(IWatchLaterComponent::class.java)
            .entrance(res.watchLaterTotalCount)
        // Unlike the history pair, the watch-later pair is used without a null check; entrance
        // receives the total count, not the list.
        dataBundle.putSerializable(
            "watchLaterEntranceClass",
            watchLaterPair.first
        )
        dataBundle.putParcelable(
            "watchLaterEntranceData",
            watchLaterPair.second
        )
        // 喜欢
        val likePair = ComponentServices.get(ILikeComponent::class.java)
            .entrance(res.likeTotalCount)
        dataBundle.putSerializable(
            "likeEntranceClass",
            likePair.first
        )
        dataBundle.putParcelable(
            "likeEntranceData",
            likePair.second
        )
        // 播放列表
        dataBundle.putSerializable(
            "playlistTitleClass",
            ComponentServices.get(IPlaylistComponent::class.java).titleClass()
        )
        // Gets a copy of the playlists, the head fragment class and the bundle filled above, so
        // every put call must come before this line; the bundle keys are what the returned
        // entrance reads.
        val pairs = ComponentServices.get(IPlaylistComponent::class.java)
            .entrances(ArrayList(res.playlistList), LibraryHeadFragment::class.java, dataBundle)
        // The view needs both values; the class is posted before its bundle.
        entranceClass.post(pairs.first)
        entranceBundle.post(pairs.second)
    }

    override fun onRefresh() {
        // Unlike loadLibrary, refresh never posts loading; a non-null result also clears
        // errorVisible and the empty state of a load that found nothing.
        ViewModelScopes.scope(this).launch(Dispatchers.Main) {
            val library = libraryRepository.requestLibrary()
            if (library == null) {
                emptyVisible.post(true)
            } else {
                errorVisible.post(false)
                emptyVisible.post(false)
                hasLibrary.post(true)
                showLibrary(library)
            }
        }
    }

    /**
     * Hides the empty state first, so that only the loading state is visible while the retry runs.
     */
    override fun onRetryClick(view: View) {
        emptyVisible.post(false)
        loadLibrary()
    }

    val fragmentTag = "MainTabFragmentRealClass|#|RealTag"

    class HaveLoginDelegate : ToolbarDelegate {
        /**
         * The title is rebuilt from each notification count, as on the trending page.
         */
        val titleLiveData: LiveData<String> =
            NotificationCounter.countFlow.mapLatest { ToolbarActions.countText(it) }.toLiveData()

        override fun title(): LiveData<String> = titleLiveData

        override fun onLogoClick(view: View) {
            ILogoEntrance.open(view.context)
        }

        override fun onNotificationClick(view: View, fm: FragmentManager) {
            val notificationUi = ComponentServices.get(INotificationUiComponent::class.java)
            ViewClickHandler.openNotification(
                notificationUi,
                ComponentServices.get(IBuriedPointTransmitManager::class.java)
                    .create(LinkedHashMap())
                    .apply {
                        // Refer and from are both the fixed string "library" rather than a page
                        // type name.
                        setRefer("library")
                        setFrom("library")
                        addParam("type", "click")
                    }
            )
        }

        override fun leading(): LeadingAction {
            return ToolbarActions.leadingAction()
        }

        override fun onSearchClick(view: View, fm: FragmentManager) {
            // Search opens with "library" as its refer so analytics can attribute the visit to
            // this page.
            SearchPage.open(
                IBuriedPointTransmitManager.createByRefer("library")
            )
        }

        override fun trailing(): TrailingAction = ToolbarActions.trailingAction()
    }
}
