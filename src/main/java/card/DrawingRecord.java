package card;

import androidx.room.Entity;

/**
 * Marks that a user has drawn on an item of a course: the item (lib and item id) and the card set
 * (info id) it belongs to.
 */
@Entity(primaryKeys = {"parentId", "userId", "libId", "itemId"})
public class DrawingRecord {
    // infoId is not part of the key: there is one record per course, user, lib and item, so a
    // replace overwrites its card set.
    public int parentId;
    public int userId;
    public int libId;
    public int itemId;
    public int infoId;

    public DrawingRecord(int parentId, int userId, int libId, int itemId, int infoId) {
        this.parentId = parentId;
        this.userId = userId;
        this.libId = libId;
        this.itemId = itemId;
        this.infoId = infoId;
    }
}
