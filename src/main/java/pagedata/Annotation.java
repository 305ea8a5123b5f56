package pagedata;

/**
 * A drawn annotation on a page.
 */
public class Annotation {
    /**
     * Identifies the annotation; its points stay as raw, unparsed text.
     */
    public int id;
    /** The drawing's points. */
    public String points;
}
