package event;

/**
 * Loading the card pages failed.
 */
public class ShowErrorEvent {
}
