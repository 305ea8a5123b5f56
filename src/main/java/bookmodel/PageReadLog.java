/*
 * Room row holding when a user last read a book. The user, book and company ids form the key, so
 * there is one time per combination.
 */
package bookmodel;

import androidx.room.Entity;

/**
 * When the user last read a book.
 */
@Entity(tableName = "read_log", primaryKeys = {"userId", "bookId", "companyId"})
public class PageReadLog {
    public int userId;
    public int bookId;
    public int companyId;
    public long readTime;

    public PageReadLog(int userId, int bookId, int companyId, long readTime) {
        this.userId = userId;
        this.bookId = bookId;
        this.companyId = companyId;
        this.readTime = readTime;
    }
}
