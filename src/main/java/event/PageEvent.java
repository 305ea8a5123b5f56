package event;

/**
 * The texts of a primary card page, front and reverse; a text is null when the card has no such
 * side.
 */
public class PageEvent {
    public final int index;
    public final String text;
    public final String reverseText;

    /**
     * Either text may be null; index names the page that both texts belong to.
     */
    public PageEvent(int index, String text, String reverseText) {
        this.index = index;
        this.text = text;
        this.reverseText = reverseText;
    }
}
