package event;

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

/**
 * The drawing of a page, or null when the page has none.
 */
public class PageDrawingEvent {
    public final PPTPageDrawing drawing;
    public final int pageIndex;

    /**
     * pageIndex is set even when drawing is null, so a subscriber knows which page has no drawing.
     */
    public PageDrawingEvent(PPTPageDrawing drawing, int pageIndex) {
        this.drawing = drawing;
        this.pageIndex = pageIndex;
    }
}
