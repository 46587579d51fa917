/*
 * SubscriptionComponent serves the Subscriptions tab class and handles a tap on a feed video by
 * starting the video player on its URL. SubscriptionFragment binds a SubscriptionViewModel to its
 * view. The handler's count sets the title, and the notifications button passes the tap and the
 * child fragment manager to the handler. The first class posted to fragmentClass is placed in
 * subscription_content, tagged with vm.tabKey.
 */
package com.ixvonex.module.subscription_impl

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.ixvonex.buried_point_interface.transmit.IBuriedPointTransmit
import com.ixvonex.module.subscription_impl.subscription.SubscriptionViewModel
import com.ixvonex.module.subscription_interface.ISubscriptionComponent
import free.tube.premium.mariodev.tuber.R
import free.tube.premium.mariodev.tuber.ptoapp.player.MainPlayer
import player.PlayerManager
import subscriptionevent.ISubscriptionItemEvent
import videoitem.IVideoItem

/** The subscription module: the Subscriptions tab, and what a tap on its feed's video does. */
class SubscriptionComponent : ISubscriptionComponent, ISubscriptionItemEvent {
    override fun entranceClass(): Class<out Fragment> = SubscriptionFragment::class.java

    /** A feed video plays. */
    override fun onItemClick(view: View, item: IVideoItem, transmit: IBuriedPointTransmit) =
        PlayerManager.start(view.context, MainPlayer.PlayerKind.VIDEO, item.video.url)
}

/** The Subscriptions tab: its title with the channel count and the notifications, over the subscription feed. */
class SubscriptionFragment : Fragment(R.layout.fragment_subscription) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // The title shows whatever the count LiveData holds, replaced on each change.
        vm.handler.count.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.subscription_title).text = it }
        view.findViewById<View>(R.id.subscription_notifications).setOnClickListener { vm.handler.onNotificationClick(it, childFragmentManager) }
        vm.fragmentClass.observe(viewLifecycleOwner) { page ->
            if (childFragmentManager.findFragmentById(R.id.subscription_content) == null) {
                childFragmentManager.beginTransaction().replace(R.id.subscription_content, page, null, vm.tabKey).commit()
            }
        }
    }
}
