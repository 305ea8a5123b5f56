/*
 * Room access to finish_record: a bulk store of reported statuses and a lookup of one page's row.
 */
package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The page finish statuses reported by the statistic server.
 */
@Dao
public interface PageProgressDao {
    /**
     * REPLACE overwrites any row with the same six-id key, so storing a fresh report updates
     * statuses instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FinishRecordItem> items);

    /**
     * Every key column is matched, so at most one row comes back; Room returns null when there is
     * none.
     */
    @Query("SELECT * FROM finish_record WHERE userId = :userId AND courseId = :courseId AND trainingId = :trainingId AND planId = :planId AND chapterId = :chapterId AND pageId = :pageId")
    FinishRecordItem find(int userId, int courseId, int trainingId, int planId, int chapterId, int pageId);
}
