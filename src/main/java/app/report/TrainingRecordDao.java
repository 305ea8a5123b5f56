package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * The training records, newest by update time.
 */
@Dao
public interface TrainingRecordDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrainingRecord record);

    @Query("UPDATE training_record SET updateTime = :updateTime WHERE bookId = :bookId AND companyId = :companyId")
    void updateTime(int bookId, int companyId, long updateTime);

    @Query("SELECT * FROM training_record WHERE userId = :userId AND bookId = :bookId ORDER BY updateTime DESC, id DESC LIMIT 1")
    TrainingRecord findLatest(int userId, int bookId);
}
