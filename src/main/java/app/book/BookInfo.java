package app.book;

import java.util.ArrayList;
import java.util.List;

import app.course.CourseItem;
import app.report.StudyProgress;
import bookmodel.ReadingRecord;

/**
 * A book of the library, as the lists and readers carry it.
 */
public class BookInfo {
    public int id;
    public int companyId;
    public int type;
    /** 1 for a study book, 2 for a test book, 0 for a book without records. */
    public int recordType;
    public StudyProgress studyProgress;
    /**
     * Starts as an empty list, unlike pages and idList, which start null.
     */
    public List<CourseItem> courses = new ArrayList<>();
    public ReadingRecord studyRecord;

    /** Whether the record type is one that keeps study records (study or test). */
    public static boolean isRecordType(int type) {
        return type == 1 || type == 2;
    }

    /**
     * True for study and test books alike, since isRecordType accepts both 1 and 2.
     */
    public boolean isStudyBook() {
        return isRecordType(recordType);
    }

    /**
     * Only type 2; a test book also counts as a study book.
     */
    public boolean isTestBook() {
        return recordType == 2;
    }

    public String name;
    public int cid;
    public String cidf;
    public String idf;
    /** The book's items (videos, pages) in order; a series' items come from its path. */
    public List<CourseItem> pages;
    /** How many items are free to open. */
    public int pageCount;
    /** Ids of the items open to this user besides the free ones. */
    public List<String> idList;
    /** 1 when the user bought the book. */
    public int isBuy;
    public int resourceId;
    public String path;
}
