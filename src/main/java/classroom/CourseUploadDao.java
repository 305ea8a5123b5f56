package classroom;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * The course uploads waiting in the classroom database.
 */
@Dao
public interface CourseUploadDao {
    /**
     * Rows aren't unique on these three columns, so all matching entries are removed.
     */
    @Query("DELETE FROM course_upload WHERE userId = :userId AND bookId = :bookId AND cid = :cid")
    void delete(int userId, int bookId, int cid);
}
