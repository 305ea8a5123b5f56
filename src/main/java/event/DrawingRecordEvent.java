package event;

import card.PageItem;

/**
 * The drawing record of a card was looked up; the page item carries what was found.
 */
public class DrawingRecordEvent {
    public final Boolean success;
    public final PageItem pageItem;

    /**
     * success is a boxed Boolean, so it may be null as well as true or false.
     */
    public DrawingRecordEvent(Boolean success, PageItem pageItem) {
        this.success = success;
        this.pageItem = pageItem;
    }
}
