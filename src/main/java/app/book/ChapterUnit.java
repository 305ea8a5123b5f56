package app.book;

import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a book's content.
 */
public class ChapterUnit {
    public int id;
    /**
     * Starts empty rather than null; pages keep the order callers add them.
     */
    public List<PageUnit> pages = new ArrayList<>();
}
