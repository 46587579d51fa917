package lifecycleevent

/** Observes one-shot events, handing on each one's data once (event.ObserverWrapper, under the name some pages use). */
fun <T> EventObserver(onEvent: (T) -> Unit) = event.ObserverWrapper<T> { onEvent(it.data) }
