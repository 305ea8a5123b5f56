/*
 * Room access to training_record. Records are inserted, the newest one per user and book is read,
 * duplicates are counted, and the unsynced ones are listed and then marked uploaded.
 */
package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The training records, newest by update time.
 */
@Dao
public interface TrainingRecordDao {
    /**
     * With generated ids, REPLACE only replaces a row when the record already carries a nonzero
     * id; otherwise it inserts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrainingRecord record);

    /**
     * Matches only book and company, not the user, so every user's records for that book get the
     * new time.
     */
    @Query("UPDATE training_record SET updateTime = :updateTime WHERE bookId = :bookId AND companyId = :companyId")
    void updateTime(int bookId, int companyId, long updateTime);

    /**
     * Picks the newest updateTime, and on a tie the higher id, the later insert. It returns null
     * when the user has no record of the book.
     */
    @Query("SELECT * FROM training_record WHERE userId = :userId AND bookId = :bookId ORDER BY updateTime DESC, id DESC LIMIT 1")
    TrainingRecord findLatest(int userId, int bookId);

    /**
     * Counts rows matching all five values; 0 means no such record is stored.
     */
    @Query("SELECT COUNT(*) FROM training_record WHERE userId = :userId AND bookId = :bookId AND courseId = :courseId"
            + " AND lessonId = :lessonId AND updateTime = :updateTime")
    int count(int userId, int bookId, int courseId, int lessonId, long updateTime);

    /** The book's records not yet uploaded. */
    @Query("SELECT * FROM training_record WHERE userId = :userId AND bookId = :bookId AND syncState = 0")
    List<TrainingRecord> findUnsynced(int userId, int bookId);

    /** Marks the record uploaded, unless it was saved again since. */
    @Query("UPDATE training_record SET syncState = 1 WHERE id = :id AND updateTime = :updateTime")
    void markSynced(long id, long updateTime);
}
