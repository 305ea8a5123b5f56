package event;

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

/**
 * The drawing of a page, or null when the page has none (the name is the code's own).
 */
public class StatisticsNavigator {
    public final PPTPageDrawing drawing;
    public final int pageIndex;

    public StatisticsNavigator(PPTPageDrawing drawing, int pageIndex) {
        this.drawing = drawing;
        this.pageIndex = pageIndex;
    }
}
