/*
 * Turns the current fans state into observable values for a "me" page entrance: a badge drawable,
 * flags for general and time-limited members, and countdown text. refreshFansState reads
 * FansStateSource and posts every observable. onFirstCreate runs it once and then listens for
 * source changes. onPrivilegeClick logs an event and asks the page to open the privilege screen.
 */
package com.ixvonex.module.fission_impl.fans.page.entrance

import android.content.Intent
import android.view.View

import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.module.fission_impl.fans.page.fans.FansPrivilegeActivity

import free.tube.premium.mariodev.tuber.R

import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.asFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map

import membership.FansState
import membership.FansStateSource
import membership.GeneralFansState
import membership.NoFansState
import membership.TimeLimitFansState

import observable.ObservableData

import params.SourceParams

import scope.viewModelCoroutineScope

import util.formatRes
import util.trackEvent

class FansEntranceViewModel : PageViewModel() {
    /**
     * Holds the state used for the last refresh. It is lateinit, so refreshFansState must run
     * before anything reads it. The change listener compares against this value.
     */
    lateinit var member: FansState

    val badgeResource = ObservableData<Int>()
    val isGeneralMember = ObservableData<Boolean>()
    val isTimeLimited = ObservableData<Boolean>()
    val countdownText = ObservableData<String?>()

    fun refreshFansState() {
        member = FansStateSource.currentState()
        // NoFansState and TimeLimitFansState share one badge, and every other state gets the other
        // badge.
        badgeResource.post(
            when (member) {
                is NoFansState, is TimeLimitFansState -> R.drawable.uo
                else -> R.drawable.un
            }
        )
        isGeneralMember.post(member is GeneralFansState)
        isTimeLimited.post(member is TimeLimitFansState)
        countdownText.post(
            R.string.m1.formatRes(
                (member as? TimeLimitFansState)?.remainingTime().toString()
            )
        )
    }

    override fun onFirstCreate() {
        refreshFansState()
        // The subscription starts after the first refresh because the map step reads member.
        // flowOn(Dispatchers.Main) moves the upstream map, and so any refresh it triggers, onto
        // the main thread. The flow is bound to the view model's coroutine scope.
        FansStateSource.changes().asFlow()
            .map {
                // Refresh only when the member type has changed
                if (member.fansType() != FansStateSource.currentFansType()) {
                    refreshFansState()
                }
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelCoroutineScope())
    }

    fun onPrivilegeClick(view: View) {
        trackEvent("fans_privilege", "type" to "me_click")
        // startActivityEvent comes from PageViewModel. The extras tag the launch with source "me".
        startActivityEvent.post(
            Intent(view.context, FansPrivilegeActivity::class.java).apply {
                putExtras(SourceParams.createExtras("me"))
            }
        )
    }
}
