package card;

import androidx.room.Entity;

/**
 * Links a course's page item to the card set (ItemInfo) that it shows.
 */
@Entity(primaryKeys = {"courseId", "pageItemId", "infoId", "libId"})
public class ItemGroup {
    // All four columns form the key, so one page item of a course may link to several card sets.
    public int courseId;
    public int pageItemId;
    public int infoId;
    public int libId;

    public ItemGroup(int courseId, int pageItemId, int infoId, int libId) {
        this.courseId = courseId;
        this.pageItemId = pageItemId;
        this.infoId = infoId;
        this.libId = libId;
    }
}
