package account

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import io.github.prototypez.appjoint.AppJoint
import launcher.FragmentLauncher
import locator.ServiceLocator
import login.LoginFragment

/** The account module: who is signed in (an id: the account's token, "" when signed out). */
interface IAccountComponent {
    fun currentAccountId(): String
    fun accountIdData(): LiveData<String>
    fun isLogin(): Boolean

    /** The signed-in user, once the account's info has loaded. */
    fun currentUser(): User?

    /** Opens the login page with [arguments] (LoginParams). */
    fun openLogin(activity: Activity, arguments: Bundle)

    class User(val name: String, val avatar: String)

    companion object {
        /** Opens the login page of the account module, with [arguments] (LoginParams). */
        fun openLogin(activity: Activity, arguments: Bundle) = AppJoint.service(IAccountComponent::class.java).openLogin(activity, arguments)
    }

    /** The module's provider. */
    class Provider : IAccountComponent {
        private val repository get() = ServiceLocator.get(this, AccountRepository::class.java)
        override fun currentAccountId() = repository.tokenState.value ?: ""
        override fun accountIdData(): LiveData<String> = repository.tokenState.map { it ?: "" }
        override fun isLogin() = !repository.tokenState.value.isNullOrBlank()
        override fun currentUser() = repository.accountInfo.value?.let { User(it.name, it.photo) }
        override fun openLogin(activity: Activity, arguments: Bundle) = FragmentLauncher.launch(LoginFragment().apply { this.arguments = arguments })
    }
}
