package account

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import locator.ServiceLocator

/** The account module: who is signed in (an id: the account's token, "" when signed out). */
interface IAccountComponent {
    fun currentAccountId(): String
    fun accountIdData(): LiveData<String>

    /** The module's provider. */
    class Provider : IAccountComponent {
        private val repository get() = ServiceLocator.get(this, AccountRepository::class.java)
        override fun currentAccountId() = repository.tokenState.value ?: ""
        override fun accountIdData(): LiveData<String> = repository.tokenState.map { it ?: "" }
    }
}
