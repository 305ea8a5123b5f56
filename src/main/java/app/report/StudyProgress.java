/*
 * Room row for study progress, keyed by user, book and course. StudyProgressDao reads courseId -1
 * as the row for the whole book.
 */
package app.report;

import androidx.room.Entity;

/**
 * A study progress row of one page.
 */
@Entity(tableName = "study_progress", primaryKeys = {"userId", "bookId", "courseId"})
public class StudyProgress {
    public int userId;
    public int bookId;
    public int companyId;
    public int bookType;
    public int recordType;
    public int courseId;
    public int lessonId;
    public int courseType;
    // CourseItem.isLastPageReached treats pages as counted from 0. With totalPage 10, the last
    // page is reached when currentPage is 9.
    public long currentPage;
    // Stored as a percentage; StudyProgressDao.getProgress divides it by 100, so 50 reads as 0.5.
    public double partProgress;
    public long totalPage;
    // CourseItem.isFinished counts only the value 1 as finished.
    public int finished;
    // A value of 0 marks the row for upload through findUnsynced. markSynced sets it to 1 only
    // while updateTime is unchanged.
    public int syncState;
    public long updateTime;

    public StudyProgress(int userId, int bookId, int companyId, int bookType, int recordType, int courseId, int lessonId,
                         int courseType, long currentPage, double partProgress, long totalPage, int finished, int syncState,
                         long updateTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.companyId = companyId;
        this.bookType = bookType;
        this.recordType = recordType;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.courseType = courseType;
        this.currentPage = currentPage;
        this.partProgress = partProgress;
        this.totalPage = totalPage;
        this.finished = finished;
        this.syncState = syncState;
        this.updateTime = updateTime;
    }
}
