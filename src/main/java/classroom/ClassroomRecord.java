package classroom;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A classroom study record of a book.
 */
@Entity(tableName = "classroom_record")
public class ClassroomRecord {
    /**
     * Left at 0, the insert gets a fresh id.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int bookId;
}
