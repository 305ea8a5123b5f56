package card;

import androidx.room.Entity;

/**
 * One item of a card set, in the order of the set's list file.
 */
@Entity(primaryKeys = {"libId", "infoId", "itemId"})
public class ItemGroupEntry {
    // List order is the rowid, which is insertion order, so insert entries in the list file's
    // order.
    public int libId;
    public int infoId;
    public int itemId;

    public ItemGroupEntry(int libId, int infoId, int itemId) {
        this.libId = libId;
        this.infoId = infoId;
        this.itemId = itemId;
    }
}
