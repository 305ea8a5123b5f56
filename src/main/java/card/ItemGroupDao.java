/*
 * Lists, deletes and inserts the ItemGroup rows of one course page item; insert replaces any row
 * with the same four-part key.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ItemGroupDao {
    @Query("SELECT * FROM ItemGroup WHERE courseId = :courseId AND pageItemId = :pageItemId")
    List<ItemGroup> findByCourse(int courseId, int pageItemId);

    @Query("DELETE FROM ItemGroup WHERE courseId = :courseId AND pageItemId = :pageItemId")
    void deleteByCourse(int courseId, int pageItemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ItemGroup group);
}
