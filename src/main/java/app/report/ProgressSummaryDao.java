/*
 * Room access to progress_summary: a bulk store of reported chapter progress and a lookup by full
 * key.
 */
package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The chapter progress reported by the statistic server.
 */
@Dao
public interface ProgressSummaryDao {
    /**
     * REPLACE lets a newer report for the same five ids overwrite the stored progress.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ProgressSummary> summaries);

    /**
     * The full key is matched, so this returns one row or null.
     */
    @Query("SELECT * FROM progress_summary WHERE userId = :userId AND courseId = :courseId AND trainingId = :trainingId AND planId = :planId AND chapterId = :chapterId")
    ProgressSummary find(int userId, int courseId, int trainingId, int planId, int chapterId);
}
