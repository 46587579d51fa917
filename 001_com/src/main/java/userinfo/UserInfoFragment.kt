/*
 * Shows the signed-in account's name and email from the AccountRepository found through
 * ServiceLocator, and toggles the spinner from the view model's loadingState. Both observers are
 * tied to the view lifecycle, so they stop when the view is destroyed.
 */
package userinfo

import account.AccountRepository
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.module.account_impl.page.user_info.UserInfoViewModel
import free.tube.premium.mariodev.tuber.R
import locator.ServiceLocator

/** The signed-in account's user info: name and email, a spinner while they load. */
class UserInfoFragment : Fragment(R.layout.fragment_user_info) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[UserInfoViewModel::class.java]
        val repository = ServiceLocator.get(this, AccountRepository::class.java)
        vm.loadingState.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.user_info_loading).visibility = if (it) View.VISIBLE else View.GONE }
        // A null info sets both fields to null, which leaves them showing no text.
        repository.accountInfo.observe(viewLifecycleOwner) { info ->
            view.findViewById<TextView>(R.id.user_info_name).text = info?.name
            view.findViewById<TextView>(R.id.user_info_email).text = info?.email
        }
        vm.show()
        // The account is loaded only when the repository holds none yet, so coming back to the
        // page reuses the value already observed above.
        if (repository.accountInfo.value == null) repository.loadAccount()
    }
}
