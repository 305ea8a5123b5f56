package classroom;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A user's course record of a book waiting to be uploaded.
 */
@Entity(tableName = "course_upload")
public class CourseUploadEntry {
    /**
     * The id is generated, so the same user, book and cid may be queued more than once.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int userId;
    public int bookId;
    public int cid;
}
