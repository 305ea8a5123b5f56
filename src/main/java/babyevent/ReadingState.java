package babyevent;

/**
 * Posted when the baby info has been loaded.
 */
public class ReadingState {
}
