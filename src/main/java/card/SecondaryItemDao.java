/*
 * Lists a card set's secondary cards through the ItemGroupEntry join and stores them; PageItemDao
 * uses the same entry rows, so one entry table orders both kinds of card.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface SecondaryItemDao {
    /**
     * The secondary cards of a card set in list order.
     */
    @Query("SELECT SecondaryItem.* FROM SecondaryItem INNER JOIN ItemGroupEntry ON ItemGroupEntry.libId = SecondaryItem.libId AND ItemGroupEntry.itemId = SecondaryItem.itemId"
            + " WHERE ItemGroupEntry.libId = :libId AND ItemGroupEntry.infoId = :infoId ORDER BY ItemGroupEntry.rowid")
    List<SecondaryItem> findByCourse(int libId, int infoId);

    /**
     * Replacing on the libId and itemId key keeps one row per card when a set is stored again.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SecondaryItem> items);
}
