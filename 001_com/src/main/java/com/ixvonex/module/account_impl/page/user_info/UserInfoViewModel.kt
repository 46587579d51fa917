/*
 * Exposes a loading flag for the user-info page that is true only while the account repository's
 * load state equals LoadState.Start; any other state clears it.
 */
package com.ixvonex.module.account_impl.page.user_info

import account.AccountRepository
import com.ixvonex.base_impl.mvvm.PageViewModel
import free.tube.premium.mariodev.tuber.R
import locator.ServiceLocator
import observable.ObservableData
import state.LoadState

class UserInfoViewModel : PageViewModel() {

    private val accountRepository by lazy {
        ServiceLocator.get(this, AccountRepository::class.java)
    }

    val toolbarAttr: Int = R.attr.user_info_toolbar_icon

    val loadingState = ObservableData(false)

    /**
     * lifecycleOwner is read during construction, and this first access also resolves the lazy
     * repository.
     */
    init {
        lifecycleOwner.observe(accountRepository.loadState) {
            loadingState.value = it == LoadState.Start
        }
    }

}
