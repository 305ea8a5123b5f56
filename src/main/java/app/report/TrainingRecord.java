/*
 * Room row for one training learning record. Because the id is generated, each insert with id 0
 * adds a new row, even when every other field repeats.
 */
package app.report;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A training's learning record.
 */
@Entity(tableName = "training_record")
public class TrainingRecord {
    /**
     * Stays 0 until insert; Room treats 0 as unset and assigns the next value.
     */
    @PrimaryKey(autoGenerate = true)
    public long id;
    public int userId;
    public int bookId;
    public int companyId;
    public int bookType;
    public int recordType;
    public int categoryId;
    public int chapterId;
    public int courseId;
    public int lessonId;
    public int pageCount;
    /** 1 for a record of the whole book. */
    public int bookLevel;
    /**
     * Orders TrainingRecordDao.findLatest and guards markSynced against a record that was saved
     * again.
     */
    public long updateTime;
    /**
     * Not set by the constructor, so it starts at 0, the value findUnsynced selects for upload.
     */
    public int syncState;

    public TrainingRecord(int userId, int bookId, int companyId, int bookType, int recordType, int categoryId, int chapterId,
                          int courseId, int lessonId, int pageCount, int bookLevel, long updateTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.companyId = companyId;
        this.bookType = bookType;
        this.recordType = recordType;
        this.categoryId = categoryId;
        this.chapterId = chapterId;
        this.courseId = courseId;
        this.lessonId = lessonId;
        this.pageCount = pageCount;
        this.bookLevel = bookLevel;
        this.updateTime = updateTime;
    }
}
