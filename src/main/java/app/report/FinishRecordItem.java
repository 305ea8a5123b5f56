/*
 * Room row holding one page's finish status as reported by the statistic server.
 */
package app.report;

import androidx.room.Entity;

/**
 * The finish status the statistic server reports for one page of a chapter.
 */
@Entity(tableName = "finish_record", primaryKeys = {"userId", "courseId", "trainingId", "planId", "chapterId", "pageId"})
public class FinishRecordItem {
    // The six ids together form the primary key, so each user, course, training, plan, chapter and
    // page has at most one row.
    public int userId;
    public int courseId;
    public int trainingId;
    public int planId;
    public int chapterId;
    public int pageId;
    public int status;

    // Room can build rows through this constructor because its parameter names match the columns.
    public FinishRecordItem(int userId, int courseId, int trainingId, int planId, int chapterId, int pageId, int status) {
        this.userId = userId;
        this.courseId = courseId;
        this.trainingId = trainingId;
        this.planId = planId;
        this.chapterId = chapterId;
        this.pageId = pageId;
        this.status = status;
    }
}
