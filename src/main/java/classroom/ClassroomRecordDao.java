/*
 * Deletes every classroom study record of one book; no query here reads them.
 */
package classroom;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The classroom study records.
 */
@Dao
public interface ClassroomRecordDao {
    @Query("DELETE FROM classroom_record WHERE bookId = :bookId")
    void deleteByBook(int bookId);
}
