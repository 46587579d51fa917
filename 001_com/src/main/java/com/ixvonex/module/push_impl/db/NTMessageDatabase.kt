/*
 * Room database over the nt_message table of NTMessage rows, exposed as one process-wide instance
 * built lazily on first read of database.
 */
package com.ixvonex.module.push_impl.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import appglobal.AppGlobals
import com.ixvonex.module.push_interface.NTMessage
import pushdao.NTMessageDao

@Database(entities = [NTMessage::class], version = 1, exportSchema = false)
abstract class NTMessageDatabase : RoomDatabase() {
  abstract val messageDao: NTMessageDao

  companion object {
    /**
     * Needs AppGlobals.application set before this first read; the !! throws otherwise.
     */
    val database: NTMessageDatabase by lazy {
      Room.databaseBuilder(AppGlobals.application!!, NTMessageDatabase::class.java, "NTMessage.db")
        .build()
    }
  }
}
