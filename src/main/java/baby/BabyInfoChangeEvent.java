package baby;

/**
 * Posted when saving the baby info ends, successfully or not.
 */
public class BabyInfoChangeEvent {
    /**
     * False when the save failed; the event is posted either way.
     */
    public final boolean success;

    public BabyInfoChangeEvent(boolean success) {
        this.success = success;
    }
}
