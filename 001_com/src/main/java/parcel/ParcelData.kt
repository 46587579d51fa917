package parcel

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Hands data of any type to a page through its arguments. The data stays in this process; a parcel
 * carries only its key, so it does not outlive the process.
 */
class ParcelData<T : Any>(val value: T) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val key = next.incrementAndGet()
        kept[key] = value
        dest.writeInt(key)
    }

    companion object {
        private val kept = ConcurrentHashMap<Int, Any>()
        private val next = AtomicInteger()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelData<Any>> {
            override fun createFromParcel(source: Parcel) = ParcelData(kept[source.readInt()] ?: Unit)
            override fun newArray(size: Int) = arrayOfNulls<ParcelData<Any>>(size)
        }
    }
}
