package livedata

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.flow.Flow

/** A value a page shows, which its view model sets from any thread. */
class ObservableData<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    /** Sets the value (on the main thread). */
    fun update(value: T) = setValue(value)

    fun set(value: T) = update(value)

    /** The value now. */
    fun current(): T? = value

    /** Sets the value at once on the main thread, else posts it there. */
    fun post(value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)
    }
}

fun <T> Flow<T>.toLiveData(): LiveData<T> = asLiveData()
