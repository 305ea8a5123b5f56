package app.course;

import app.report.StudyProgress;
import contenttree.ContentNode;

/**
 * A course of a book, with its place in the book.
 */
public class CourseItem {
    public int id;
    /** Download state of the item's media. */
    public int status;
    /** Download progress in percent. */
    public int progress;
    /** The item's file, for the items of a series. */
    public String path;
    public int lessonId;
    public int type;
    public int pageCount;
    public ContentNode node;
    public StudyProgress studyProgress;

    public boolean isFinished() {
        // False when no progress row is attached, whatever the course state.
        return studyProgress != null && studyProgress.finished == 1;
    }

    /** Whether the progress stands on the last page (pages count from 0). */
    public boolean isLastPageReached() {
        // With totalPage 5, only currentPage 4 counts as the last page.
        return studyProgress != null && studyProgress.currentPage == studyProgress.totalPage - 1;
    }
}
