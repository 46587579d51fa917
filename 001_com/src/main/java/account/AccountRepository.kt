/*
 * Holds the login cookie, the account info fetched with it and the state of that fetch as LiveData
 * that callers can only read. updateToken stores the cookie with the host and publishes it along
 * with the signed-in or signed-out UI state. It then clears the old info and, given a cookie,
 * calls loadAccount, which fetches on the IO dispatcher and posts the info with Success or Fail.
 */
package account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonex.extractor.base.ytb.model.param.IRequestHomeParam
import com.ixvonex.extractor.dex.ytb.parse.bean.account.AccountInfo
import com.ixvonex.extractor.host.HotFixHost
import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import state.LoadState
import state.LoggedIn
import state.LoggedOut
import state.UiStateFlows

/**
 * The signed-in account: its token (the login cookie the extractor sends; null when signed out)
 * and, loaded from the site, its user info.
 */
class AccountRepository {
    /**
     * Seeded from the cookie the host already holds when the repository is made.
     */
    private val token = MutableLiveData<String?>(HotFixHost.loginCookie.getLoginCookie())
    private val load = MutableLiveData(LoadState.Success)
    private val account = MutableLiveData<AccountInfo?>()

    val tokenState: LiveData<String?> get() = token
    val loadState: LiveData<LoadState> get() = load
    val accountInfo: LiveData<AccountInfo?> get() = account

    /** Signs in with [cookie] (null signs out), then loads the account's info. */
    fun updateToken(cookie: String?) {
        HotFixHost.loginCookie.setLoginCookie(cookie)
        token.postValue(cookie)
        UiStateFlows.update(if (cookie == null) LoggedOut else LoggedIn)
        // Cleared first so the previous account's info is not shown while the new one loads.
        account.postValue(null)
        if (cookie != null) loadAccount()
    }

    fun loadAccount() {
        load.postValue(LoadState.Start)
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // A null result, or data of another type, becomes null, which the next line reports as
            // Fail.
            val info = HotFixHost.requestHandler.requestAccountInfo(AccountParam).data as? AccountInfo
            account.postValue(info)
            load.postValue(if (info == null) LoadState.Fail else LoadState.Success)
        }
    }

    private object AccountParam : IYtbDataService.HostParam("account"), IRequestHomeParam
}
