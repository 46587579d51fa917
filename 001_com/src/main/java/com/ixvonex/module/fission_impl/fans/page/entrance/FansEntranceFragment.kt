/*
 * Binds the Me page's fans entrance to FansEntranceViewModel. Observers on the view lifecycle push
 * the badge image, the countdown's visibility and text, and activity launches into the view. Taps
 * on the privilege area go back to the view model. show() is called last, after everything is
 * attached.
 */
package com.ixvonex.module.fission_impl.fans.page.entrance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import free.tube.premium.mariodev.tuber.R

/** The fans entrance of the Me page: the membership badge, a countdown when it ends, the privilege page. */
class FansEntranceFragment : Fragment(R.layout.fragment_fans_entrance) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[FansEntranceViewModel::class.java]
        vm.badgeResource.observe(viewLifecycleOwner) { view.findViewById<ImageView>(R.id.fans_badge).setImageResource(it) }
        // The same fans_countdown view is shown or hidden here and given its text by the next
        // observer.
        vm.isTimeLimited.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.fans_countdown).visibility = if (it) View.VISIBLE else View.GONE }
        vm.countdownText.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.fans_countdown).text = it }
        vm.startActivityEvent.observe(viewLifecycleOwner) { startActivity(it) }
        view.findViewById<View>(R.id.fans_privilege).setOnClickListener { vm.onPrivilegeClick(it) }
        vm.show()
    }
}
