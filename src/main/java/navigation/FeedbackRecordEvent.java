package navigation;

/**
 * Asks for the feedback record.
 */
public class FeedbackRecordEvent {
}
