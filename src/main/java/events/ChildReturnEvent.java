package events;

/**
 * Posted by a page's return button.
 */
public class ChildReturnEvent {
}
