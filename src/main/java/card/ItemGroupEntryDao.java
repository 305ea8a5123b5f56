/*
 * Replaces a card set's item list; PageItemDao and SecondaryItemDao sort by rowid, so the order
 * given to insertAll becomes the list order.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ItemGroupEntryDao {
    @Query("DELETE FROM ItemGroupEntry WHERE infoId = :infoId AND libId = :libId")
    void deleteByItem(int infoId, int libId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ItemGroupEntry> entries);
}
