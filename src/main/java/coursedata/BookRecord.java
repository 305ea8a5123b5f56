package coursedata;

/**
 * A course as the course card pages load it.
 */
public class BookRecord {
    /**
     * The id is 0 until it is set.
     */
    public int id;
}
