package course;

/**
 * Bus event named by the EventBus index; it carries no data.
 */
public class WebPageStateChangeEvent {
}
