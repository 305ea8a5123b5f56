/*
 * Reads, clears and replaces one user's DrawingRecord rows in one course, keyed by parentId and
 * userId; findOne narrows the lookup to a single card by adding lib and item id.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The users' drawing records per course.
 */
@Dao
public interface DrawingRecordDao {
    @Query("SELECT * FROM DrawingRecord WHERE parentId = :parentId AND userId = :userId AND libId = :libId AND itemId = :itemId LIMIT 1")
    DrawingRecord findOne(int parentId, int userId, int libId, int itemId);

    @Query("SELECT * FROM DrawingRecord WHERE parentId = :parentId AND userId = :userId")
    List<DrawingRecord> findList(int parentId, int userId);

    /**
     * Removes the user's whole set for the course, so a following insertAll can store a fresh set.
     */
    @Query("DELETE FROM DrawingRecord WHERE parentId = :parentId AND userId = :userId")
    void deleteByUser(int parentId, int userId);

    /**
     * A row with the same four key values is replaced, so storing a card again updates its infoId.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DrawingRecord> records);
}
