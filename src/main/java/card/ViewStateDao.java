/*
 * Saves the view-state row, replacing any stored row with the same id.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

@Dao
public interface ViewStateDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LessonRef state);
}
