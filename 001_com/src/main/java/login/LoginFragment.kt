package login

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ixvonex.module.user_assets_impl.LoginStandIn
import free.tube.premium.mariodev.tuber.R

/** The way to sign in (the sign-in stand-in). */
class LoginFragment : Fragment(R.layout.fragment_login) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.login_sign_in).setOnClickListener {
            LoginStandIn.signIn()
            // opened as a page of its own (a comment needing a login): it is done
            (activity as? launcher.FragmentLauncher.Page)?.finish()
        }
    }
}
