package coursedata;

/**
 * The course page a card page belongs to: its group, page and item ids.
 */
public class CourseItem {
    /**
     * All three ids are 0 until set.
     */
    public int groupId;
    public int pageId;
    public int itemId;
}
