/*
 * Finds one card set by its id and lib id, and stores one, replacing any row with that key pair.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

@Dao
public interface ItemInfoDao {
    @Query("SELECT * FROM ItemInfo WHERE id = :id AND libId = :libId")
    ItemInfo find(int id, int libId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ItemInfo info);
}
