package notificationcount

import com.ixvonex.extractor.host.host_interface.ytb_data.IYtbDataService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

/** The number of unseen notifications, as the app last heard it. */
object NotificationCounter {
    val countFlow = MutableStateFlow(0)

    /** Asks the site for the count; it stays as it was when the site does not answer. */
    suspend fun refresh(): Int? =
        withContext(Dispatchers.IO) { IYtbDataService.notification.requestUnreadCount() }?.also { countFlow.value = it }
}
