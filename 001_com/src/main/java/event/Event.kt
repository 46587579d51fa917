package event

import androidx.lifecycle.Observer

/** A value that is to be handled once (a page's one-shot action), as [data]. */
class Event<T>(val data: T) {
    var handled = false
}

/**
 * Observes one-shot events: each is handed on once, as the event to [callback] or as its data to
 * [observer], and not again when the page observes anew.
 */
class ObserverWrapper<T>(private val callback: (Event<T>) -> Unit) : Observer<Event<T>> {
    companion object {
        operator fun <T> invoke(observer: Observer<T>) = ObserverWrapper<T> { observer.onChanged(it.data) }
    }

    override fun onChanged(value: Event<T>) {
        if (value.handled) return
        value.handled = true
        callback(value)
    }
}
