package app.report;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

/**
 * The study progress rows; a row is keyed by user, book and course (-1 for the whole book).
 */
@Dao
public interface StudyProgressDao {
    /**
     * Overwrites the row under the same key, sync state included, so the caller must pass the
     * state wanted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(StudyProgress progress);

    /**
     * Returns null when no row has this key; pass -1 for the whole-book row.
     */
    @Query("SELECT * FROM study_progress WHERE userId = :userId AND bookId = :bookId AND courseId = :courseId")
    StudyProgress find(int userId, int bookId, int courseId);

    /** The part of the whole book played, as a ratio (partProgress is a percentage). */
    @Query("SELECT partProgress / 100.0 FROM study_progress WHERE userId = :userId AND bookId = :bookId AND courseId = -1")
    double getProgress(int userId, int bookId);

    /**
     * Counts the whole-book row (course -1) as well as the course rows.
     */
    @Query("SELECT COUNT(*) FROM study_progress WHERE userId = :userId AND bookId = :bookId")
    int countByBook(int userId, int bookId);

    /**
     * Gives 0 or 1, since user, book and course form the key.
     */
    @Query("SELECT COUNT(*) FROM study_progress WHERE userId = :userId AND bookId = :bookId AND courseId = :courseId")
    int countByCourse(int userId, int bookId, int courseId);

    /** Stores a row unless the device has one under its key. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertIfAbsent(StudyProgress progress);

    /** The book's rows not yet uploaded. */
    @Query("SELECT * FROM study_progress WHERE userId = :userId AND bookId = :bookId AND syncState = 0")
    List<StudyProgress> findUnsynced(int userId, int bookId);

    /** Marks the row uploaded, unless it was saved again since. */
    @Query("UPDATE study_progress SET syncState = 1 WHERE userId = :userId AND bookId = :bookId AND courseId = :courseId"
            + " AND updateTime = :updateTime")
    void markSynced(int userId, int bookId, int courseId, long updateTime);
}
