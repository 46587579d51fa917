package livedata

import androidx.lifecycle.Observer

/** An observer of a value. */
fun interface ValueObserver<T> : Observer<T>
