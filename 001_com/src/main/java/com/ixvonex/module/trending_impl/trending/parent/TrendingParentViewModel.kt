/*
 * Keeps a trending list and a loading flag for a page, filling them from the repository at
 * construction and again whenever the signed-in account id changes. loadTrending runs in the view
 * model's coroutine scope and posts loading true, then the loaded list, then loading false.
 * onPageCreate keeps the current account id in a local var that the observer updates, so repeat
 * emissions of the same id cause no reload. The nested delegate supplies the toolbar title,
 * actions and tap handling, tagging notification and search opens with the Trending page name.
 */
package com.ixvonex.module.trending_impl.trending.parent

import account.IAccountComponent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import binding.ServiceLocator
import buriedpoint.IBuriedPointTransmitManager
import click.ViewClickHandler
import com.ixvonex.base_impl.mvvm.PageViewModel
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.launch
import leading.LeadingAction
import livedata.ObservableData
import livedata.ValueObserver
import livedata.toLiveData
import logo.ILogoEntrance
import notificationcount.NotificationCounter
import notificationui.INotificationUiComponent
import page.PageType
import search.SearchPage
import services.ComponentServices
import toolbar.ToolbarDelegate
import toolbarfactory.ToolbarActions
import trailing.TrailingAction
import trending.TrendingItem
import trending.TrendingRepository
import viewmodel.ViewModelScopes

class TrendingParentViewModel : PageViewModel() {

    val uiDelegate: ToolbarDelegate = TrendingDelegate()

    var trendingItems: ObservableData<List<TrendingItem>> = ObservableData()
    /**
     * Starts true so the page shows as loading before the coroutine launched from init has posted
     * anything.
     */
    val loading: ObservableData<Boolean> = ObservableData(true)

    val trendingRepository: TrendingRepository = TrendingRepository()

    init {
        // Runs at construction, before onPageCreate; keep this block after the property
        // declarations, since Kotlin runs initializers in declaration order and loadTrending uses
        // trendingRepository and the flags.
        loadTrending()
    }

    override fun onPageCreate() {
        // Baseline id, so an emission equal to the id at page creation does not repeat the load
        // already started in init.
        var accountId = ComponentServices.get(IAccountComponent::class.java).currentAccountId()
        // Reload only when the signed-in account actually changes
        ServiceLocator.observe(
            pageMediator,
            ComponentServices.get(IAccountComponent::class.java).accountIdData(),
            ValueObserver<String> { id ->
                if (accountId != id) {
                    accountId = id
                    loadTrending()
                }
            }
        )
    }

    fun loadTrending() {
        ViewModelScopes.scope(this).launch {
            loading.post(true)
            // load() suspends here, so loading stays true for the whole fetch and is posted false
            // only after the list.
            trendingItems.post(trendingRepository.load())
            loading.post(false)
        }
    }

    class TrendingDelegate : ToolbarDelegate {
        /**
         * Each count from countFlow is turned into title text; mapLatest drops a mapping still
         * running when a newer count arrives.
         */
        val titleLiveData: LiveData<String> =
            NotificationCounter.countFlow.mapLatest { ToolbarActions.countText(it) }.toLiveData()

        override fun title(): LiveData<String> = titleLiveData

        override fun onLogoClick(view: View) {
            ILogoEntrance.open(view.context)
        }

        override fun onNotificationClick(view: View, fm: FragmentManager) {
            val notificationUi = ComponentServices.get(INotificationUiComponent::class.java)
            val page = PageType.Trending
            val refer = page.pageName()
            val from = page.pageName()
            // The transmit starts from an empty map, then gets refer, from and a type=click
            // parameter before the notification opens.
            val transmit = ComponentServices.get(IBuriedPointTransmitManager::class.java)
                .create(LinkedHashMap())
                .apply {
                    setRefer(refer)
                    setFrom(from)
                    addParam("type", "click")
                }
            ViewClickHandler.openNotification(notificationUi, transmit)
        }

        override fun leading(): LeadingAction = ToolbarActions.leadingAction()

        override fun onSearchClick(view: View, fm: FragmentManager) {
            SearchPage.open(
                IBuriedPointTransmitManager.createByRefer(PageType.Trending.pageName())
            )
        }

        override fun trailing(): TrailingAction = ToolbarActions.trailingAction()
    }
}
