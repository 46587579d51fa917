package pushdao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ixvonex.module.push_interface.NTMessage

/** The stored push messages, kept by id. */
@Dao
interface NTMessageDao {
    /** Stores [message]; one with the same id is replaced. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(message: NTMessage)

    @Query("SELECT * FROM nt_message WHERE messageId = :messageId")
    fun query(messageId: String): NTMessage?

    @Update
    fun update(message: NTMessage)

    @Delete
    fun delete(message: NTMessage)
}
