package notificationcount

import kotlinx.coroutines.flow.MutableStateFlow

/** The number of unseen notifications, as the app last heard it. */
object NotificationCounter {
    val countFlow = MutableStateFlow(0)
}
