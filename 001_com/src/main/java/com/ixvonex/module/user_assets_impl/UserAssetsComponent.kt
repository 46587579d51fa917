package com.ixvonex.module.user_assets_impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import account.AccountRepository
import com.ixvonex.module.user_assets_impl.page.have_login.HaveLoginViewModel
import com.ixvonex.module.user_assets_interface.IUserAssetsComponent
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import locator.ServiceLocator
import state.LoggedIn
import state.UiStateFlows
import toolbar.bindToolbar

/** The user-assets module: the Library tab. */
class UserAssetsComponent : IUserAssetsComponent {
    override fun getUserAssetsEntranceClass(): Class<out Fragment> = UserAssetsFragment::class.java
}

/**
 * Stand-in: sign-in services are not rebuilt. Signing in hands the plug-in the login cookie of the
 * stand-in site's one account (README, "The extractor, by hand").
 */
object LoginStandIn {
    const val COOKIE = "SID=standin-sam"

    fun signIn() = ServiceLocator.get(this, AccountRepository::class.java).updateToken(COOKIE)
}

/** The Library tab: the library when signed in, else the way to sign in. */
class UserAssetsFragment : Fragment(R.layout.fragment_user_assets) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.user_assets_sign_in).setOnClickListener { LoginStandIn.signIn() }
        UiStateFlows.states().onEach { state ->
            val signedIn = state is LoggedIn
            view.findViewById<View>(R.id.user_assets_signed_out).visibility = if (signedIn) View.GONE else View.VISIBLE
            if (signedIn && childFragmentManager.findFragmentById(R.id.user_assets_library) == null) {
                childFragmentManager.beginTransaction().add(R.id.user_assets_library, HaveLoginFragment()).commit()
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }
}

/** The library of the signed-in user: loading, empty with retry, or the library page. */
class HaveLoginFragment : Fragment(R.layout.fragment_have_login) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[HaveLoginViewModel::class.java]
        vm.uiDelegate.bindToolbar(view.findViewById(R.id.page_toolbar), viewLifecycleOwner, childFragmentManager)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.have_login_refresh)
        refresh.setOnRefreshListener(vm)
        // a refresh ends with what the view model posts: the library, or the empty state
        listOf(vm.hasLibrary, vm.emptyVisible).forEach { it.observe(viewLifecycleOwner) { refresh.isRefreshing = false } }
        vm.loading.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.have_login_loading).visibility = if (it) View.VISIBLE else View.GONE }
        vm.emptyVisible.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.have_login_empty).visibility = if (it) View.VISIBLE else View.GONE }
        view.findViewById<View>(R.id.have_login_empty).setOnClickListener { vm.onRetryClick(it) }
        // the page's class is posted before its arguments, so it shows once the arguments are in
        vm.entranceBundle.observe(viewLifecycleOwner) { bundle ->
            val page = vm.entranceClass.value ?: return@observe
            childFragmentManager.beginTransaction().replace(R.id.have_login_content, page, bundle).commit()
        }
        vm.show()
    }
}
