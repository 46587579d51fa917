package count

import kotlinx.coroutines.flow.MutableStateFlow

/** How many channels the user subscribes to, as the subscription page last loaded them. */
object CountState {
    val countFlow = MutableStateFlow(0)
}
