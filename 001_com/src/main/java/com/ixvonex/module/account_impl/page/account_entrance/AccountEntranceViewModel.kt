/*
 * Chooses which fragment the account entrance shows: LoginFragment when the repository token is
 * null or blank, and UserInfoFragment otherwise. The choice is set from the current token at
 * construction and then kept current by observeAccountState.
 */
package com.ixvonex.module.account_impl.page.account_entrance

import account.AccountRepository
import androidx.fragment.app.Fragment
import com.ixvonex.base_impl.mvvm.PageViewModel
import locator.ServiceLocator
import login.LoginFragment
import observable.ObservableData
import userinfo.UserInfoFragment

class AccountEntranceViewModel : PageViewModel() {
    private val accountRepository by lazy {
        ServiceLocator.get(this, AccountRepository::class.java)
    }

    /**
     * Reading tokenState here makes the lazy repository lookup happen during construction.
     */
    val entranceTarget = ObservableData<Class<out Fragment>>(run {
        accountRepository.tokenState.value.let {
            if (it.isNullOrBlank()) LoginFragment::class.java else UserInfoFragment::class.java
        }
    })

    override fun observeAccountState() {
        ServiceLocator.observe(lifecycleOwner, accountRepository.tokenState) {
            entranceTarget.value = if (it.isNullOrBlank()) LoginFragment::class.java else UserInfoFragment::class.java
        }
    }
}
