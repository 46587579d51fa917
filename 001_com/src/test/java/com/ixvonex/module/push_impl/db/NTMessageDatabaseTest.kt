/*
 * Tests the Room message store on Robolectric's SQLite. One test checks that a row written through
 * the shared database survives closing and reopening the file. The other checks that insert,
 * update and delete act by message id on a fresh in-memory database. The first test's work runs on
 * a single background thread, and get waits for it and rethrows any failed assertion.
 */
package com.ixvonex.module.push_impl.db

import androidx.room.Room
import com.ixvonex.module.push_interface.NTMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.Executors
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The push message store on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner::class)
class NTMessageDatabaseTest {
    /**
     * Only the id and title vary. Rows are told apart by messageId, the key the DAO queries on.
     */
    private fun message(id: String, title: String) = NTMessage().apply {
        messageId = id; type = 2; this.title = title; timestamp = 100L; read = false
    }

    /** The store is used off the main thread, as Room asks. */
    @Test
    fun aStoredMessageIsReadBackAfterTheDatabaseReopens() {
        Executors.newSingleThreadExecutor().submit {
            NTMessageDatabase.database.messageDao.insert(message("m1", "New video"))
            // Closing the shared instance releases the file, so a new builder on NTMessage.db must
            // read back what was written.
            NTMessageDatabase.database.close()
            val reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(),
                NTMessageDatabase::class.java, "NTMessage.db").build()
            val back = reopened.messageDao.query("m1")!!
            assertEquals("New video", back.title)
            assertEquals(2, back.type)
            assertEquals(false, back.read)
            reopened.close()
        }.get()
    }

    @Test
    fun insertReplacesBySameIdUpdateAndDeleteChangeTheRow() {
        // In-memory with main-thread queries allowed, so this test runs inline and starts with no
        // rows.
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
            NTMessageDatabase::class.java).allowMainThreadQueries().build()
        val dao = db.messageDao
        dao.insert(message("m1", "first"))
        // A second insert with the same id replaces the row instead of failing or adding one, as
        // the title read back shows.
        dao.insert(message("m1", "second"))
        assertEquals("second", dao.query("m1")!!.title)
        dao.update(dao.query("m1")!!.apply { read = true; clicked = true })
        assertEquals(true, dao.query("m1")!!.read)
        assertEquals(true, dao.query("m1")!!.clicked)
        // Delete matches the row by id: a message with a different title still removes it. A
        // missing id reads as null and does not throw.
        dao.delete(message("m1", "any"))
        assertNull(dao.query("m1"))
        assertNull(dao.query("missing"))
        db.close()
    }
}
