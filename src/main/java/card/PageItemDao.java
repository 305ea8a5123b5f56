package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * findByCourse leaves out cards without an ItemGroupEntry row. findByParent has no ORDER BY, so
 * its order is whatever SQLite returns.
 */
@Dao
public interface PageItemDao {
    /**
     * The cards of a card set in list order.
     */
    @Query("SELECT PageItem.* FROM PageItem INNER JOIN ItemGroupEntry ON ItemGroupEntry.libId = PageItem.libId AND ItemGroupEntry.itemId = PageItem.itemId"
            + " WHERE ItemGroupEntry.libId = :libId AND ItemGroupEntry.infoId = :infoId ORDER BY ItemGroupEntry.rowid")
    List<PageItem> findByCourse(int libId, int infoId);

    /**
     * The cards of a course that the user has drawing records for.
     */
    @Query("SELECT PageItem.* FROM PageItem INNER JOIN DrawingRecord ON DrawingRecord.libId = PageItem.libId AND DrawingRecord.itemId = PageItem.itemId"
            + " WHERE DrawingRecord.parentId = :parentId AND DrawingRecord.userId = :userId")
    List<PageItem> findByParent(int parentId, int userId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PageItem> items);
}
