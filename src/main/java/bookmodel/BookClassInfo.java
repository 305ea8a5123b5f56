package bookmodel;

/**
 * The class a study book is taught in.
 */
public class BookClassInfo {
    public int bookId;
    public int companyId;
    public int classId;
}
