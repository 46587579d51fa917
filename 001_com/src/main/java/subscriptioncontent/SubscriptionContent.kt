/*
 * Builds the subscription tab. A horizontal row of channels is driven by
 * SubscriptionHeaderViewModel. Below it, a vertical video list takes its items, extra pages,
 * loading, empty and error states, and texts from the LiveData of SubscriptionContentViewModel.
 * All wiring happens in onViewCreated against viewLifecycleOwner, so the observers end with the
 * view. SubscriptionRepository is an empty class.
 */
package subscriptioncontent

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.subscription_impl.subscription.content.SubscriptionContentViewModel
import com.ixvonex.module.subscription_impl.subscription.content.header.SubscriptionHeaderViewModel
import free.tube.premium.mariodev.tuber.R
import listing.ListItemAdapter
import videoitem.IVideoItem
import viewmodelprovider.setParentOwner

/** The subscription feed's data; the feed's view model asks IYtbDataService.subscription for it. */
class SubscriptionRepository

/** The subscribed channels in a row, then their new videos (fragment_list_page below the row). */
class SubscriptionContentFragment : Fragment(R.layout.fragment_subscription_content) {
    /**
     * ViewModelProvider(this) keys both view models to the fragment, so a re-created view gets the
     * same instances.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val header = ViewModelProvider(this)[SubscriptionHeaderViewModel::class.java]
        view.findViewById<RecyclerView>(R.id.subscription_channels).apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            // The header receives the row only after its layout manager is set.
            header.onViewAttached(this)
        }
        header.onEnter()

        // requireParentFragment throws when this fragment is not nested in another fragment.
        val vm = ViewModelProvider(this)[SubscriptionContentViewModel::class.java].also { it.setParentOwner(requireParentFragment()) }
        // The click handler treats every row's item as an IVideoItem.
        val adapter = ListItemAdapter { row, item -> vm.onItemClick(row, item as IVideoItem) }
        view.findViewById<RecyclerView>(R.id.list_page_items).apply {
            layoutManager = LinearLayoutManager(view.context)
            this.adapter = adapter
        }
        // videoItems replaces the whole list (append = false). moreItems adds a page to its end.
        vm.videoItems.observe(viewLifecycleOwner) { adapter.show(it, append = false) }
        vm.moreItems.observe(viewLifecycleOwner) { adapter.show(it, append = true) }
        // True shows the view; false hides it with GONE, so it takes no space.
        fun visible(id: Int, data: MutableLiveData<Boolean>) =
            data.observe(viewLifecycleOwner) { view.findViewById<View>(id).visibility = if (it) View.VISIBLE else View.GONE }
        visible(R.id.list_page_loading, vm.isLoading)
        visible(R.id.list_page_empty, vm.isEmpty)
        visible(R.id.list_page_error, vm.isError)
        // Both texts arrive as string resource ids.
        vm.emptyTextRes.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.list_page_empty).setText(it) }
        vm.errorTextRes.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.list_page_error).setText(it) }
        view.findViewById<View>(R.id.list_page_error).setOnClickListener { vm.onRetry(it) }
        // addObserver brings vm straight up to the view lifecycle's current state. Doing this last
        // means every LiveData above already has its observer.
        viewLifecycleOwner.lifecycle.addObserver(vm)
    }
}
