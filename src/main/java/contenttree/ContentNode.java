package contenttree;

/**
 * A node of a book's content tree, with the category and chapter it lies in.
 */
public class ContentNode {
    /**
     * Both ids are 0 until set.
     */
    public int categoryId;
    public int chapterId;
}
