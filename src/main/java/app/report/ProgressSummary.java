/*
 * Room row holding the progress that the statistic server reports for one chapter.
 */
package app.report;

import androidx.room.Entity;

/**
 * The progress the statistic server reports for one chapter of a course.
 */
@Entity(tableName = "progress_summary", primaryKeys = {"userId", "courseId", "trainingId", "planId", "chapterId"})
public class ProgressSummary {
    // The five ids together form the primary key, so there is one progress value per user, course,
    // training, plan and chapter.
    public int userId;
    public int courseId;
    public int trainingId;
    public int planId;
    public int chapterId;
    public double progress;

    // Room can build rows through this constructor because its parameter names match the columns.
    public ProgressSummary(int userId, int courseId, int trainingId, int planId, int chapterId, double progress) {
        this.userId = userId;
        this.courseId = courseId;
        this.trainingId = trainingId;
        this.planId = planId;
        this.chapterId = chapterId;
        this.progress = progress;
    }

    public double getProgress() {
        return progress;
    }
}
