package event;

/**
 * The text of a secondary card page.
 */
public class SecondaryPageEvent {
    public final int index;
    public final String text;

    /**
     * Carries one side only; unlike PageEvent there is no reverse text.
     */
    public SecondaryPageEvent(int index, String text) {
        this.index = index;
        this.text = text;
    }
}
