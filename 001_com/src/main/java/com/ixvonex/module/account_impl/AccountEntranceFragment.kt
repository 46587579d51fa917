/*
 * Shows whichever fragment class the view model's entranceTarget emits inside the
 * account_entrance_content container. It calls show() only after that observer is attached.
 */
package com.ixvonex.module.account_impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.module.account_impl.page.account_entrance.AccountEntranceViewModel
import free.tube.premium.mariodev.tuber.R

/** The account entrance of the Me page: the page its view model picks for the account. */
class AccountEntranceFragment : Fragment(R.layout.fragment_account_entrance) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[AccountEntranceViewModel::class.java]
        vm.entranceTarget.observe(viewLifecycleOwner) { page ->
            if (childFragmentManager.findFragmentById(R.id.account_entrance_content)?.javaClass != page) {
                // The fragment is replaced only when its class differs. So a repeated emission of
                // the same page keeps the current fragment and its state.
                childFragmentManager.beginTransaction().replace(R.id.account_entrance_content, page, null).commit()
            }
        }
        vm.show()
    }
}
