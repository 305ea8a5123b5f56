package entity;

/**
 * What every shelf entry has: its id and its category id.
 */
public class BookBase {
    /**
     * Plain fields with no defaults, so an unset id or cid reads 0.
     */
    public int id;
    public int cid;
}
