/*
 * Message record that is both a Room row in nt_message keyed by messageId and a Parcelable, so it
 * can be stored and also passed through Parcels. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: messageId, type, title, content, imageUrl, priority,
 * count, the three time fields, extra, tag, read, clicked. Adding a field means changing both.
 */
package com.ixvonex.module.push_interface

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "nt_message")
class NTMessage() : Parcelable {
    var type : Int = -1
    /**
     * Reading this before assignment throws; the Parcel constructor always assigns it, using an
     * empty string when the Parcel holds null.
     */
    @PrimaryKey
    lateinit var messageId: String
    var title: String? = null
    var content: String? = null
    var imageUrl: String? = null
    var priority: Int? = null
    var count: Int? = null
    var timestamp: Long? = null
    var expireTime: Long? = null
    var updateTime: Long? = null
    var extra: String? = null
    var tag: String? = null

    var read: Boolean? = null
    var clicked: Boolean? = null

    @Ignore
    constructor(parcel: Parcel) : this() {
        messageId = parcel.readString()?: ""
        // writeToParcel always writes an Int here, so the cast and !! hold for Parcels it
        // produced.
        type = (parcel.readValue(Int::class.java.classLoader) as? Int)!!
        title = parcel.readString()
        content = parcel.readString()
        imageUrl = parcel.readString()
        // Nullable fields go through writeValue/readValue so a null survives the round trip.
        priority = parcel.readValue(Int::class.java.classLoader) as? Int
        count = parcel.readValue(Int::class.java.classLoader) as? Int
        timestamp = parcel.readValue(Long::class.java.classLoader) as? Long
        expireTime = parcel.readValue(Long::class.java.classLoader) as? Long
        updateTime = parcel.readValue(Long::class.java.classLoader) as? Long
        extra = parcel.readString()
        tag = parcel.readString()
        read = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        clicked = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageId)
        parcel.writeValue(type)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(imageUrl)
        parcel.writeValue(priority)
        parcel.writeValue(count)
        parcel.writeValue(timestamp)
        parcel.writeValue(expireTime)
        parcel.writeValue(updateTime)
        parcel.writeString(extra)
        parcel.writeString(tag)
        parcel.writeValue(read)
        parcel.writeValue(clicked)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NTMessage> {
        override fun createFromParcel(parcel: Parcel): NTMessage {
            return NTMessage(parcel)
        }

        override fun newArray(size: Int): Array<NTMessage?> {
            return arrayOfNulls(size)
        }
    }
}
