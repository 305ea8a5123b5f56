/*
 * A Room row for one primary card whose text lies at byte ranges in a data file; the constructor
 * parses timeRange into ranges straight away, and SecondaryItem reuses parseRanges; hasFront and
 * hasReverse read the two side flags.
 */
package card;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A primary card of a card set. Its text lies in the data file: timeRange holds the front and
 * reverse byte ranges, "frontStart,frontLength;backStart,backLength".
 */
@Entity(primaryKeys = {"libId", "itemId"})
public class PageItem {
    public int libId;
    public int itemId;
    public String itemName;
    public String itemIdentify;
    public String signIdf;
    public String timeRange;
    public String dataFile;
    public int frontListenStatus;
    public int frontRecordTime;
    public String frontListenFile;
    public int reverseListenStatus;
    public int reverseRecordTime;
    public String reverseListenFile;
    public int front;
    public int reverse;
    public String baseUrl;
    /**
     * The numbers of timeRange in order.
     */
    @Ignore
    public int[] ranges;
    /**
     * This user's drawing record for the card, when one is found.
     */
    @Ignore
    public DrawingRecord drawingRecord;

    public PageItem(int libId, int itemId, String itemName, String itemIdentify, String signIdf, String timeRange, String dataFile, int frontListenStatus, int frontRecordTime, String frontListenFile, int reverseListenStatus, int reverseRecordTime, String reverseListenFile, int front, int reverse, String baseUrl) {
        this.libId = libId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIdentify = itemIdentify;
        this.signIdf = signIdf;
        this.timeRange = timeRange;
        this.dataFile = dataFile;
        this.frontListenStatus = frontListenStatus;
        this.frontRecordTime = frontRecordTime;
        this.frontListenFile = frontListenFile;
        this.reverseListenStatus = reverseListenStatus;
        this.reverseRecordTime = reverseRecordTime;
        this.reverseListenFile = reverseListenFile;
        this.front = front;
        this.reverse = reverse;
        this.baseUrl = baseUrl;
        // This is the only constructor, so Room builds rows read from the database through it too,
        // and their ranges are filled as well.
        ranges = parseRanges(timeRange);
    }

    public boolean hasFront() {
        // Any nonzero value counts as having that side; 0 means none.
        return front != 0;
    }

    public boolean hasReverse() {
        return reverse != 0;
    }

    /**
     * "0,120;120,80" gives {0, 120, 120, 80}; an empty range gives null.
     */
    static int[] parseRanges(String timeRange) {
        // Null or empty input gives null rather than an empty array, so callers must check ranges
        // for null.
        if (timeRange == null || timeRange.isEmpty()) {
            return null;
        }
        // Commas and semicolons split alike, flattening the pairs: indexes 0 and 1 hold the front
        // start and length, 2 and 3 the reverse ones.
        String[] parts = timeRange.split("[,;]");
        int[] ranges = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // A part that is not a plain whole number, for example one with a space, makes
            // parseInt throw NumberFormatException out of the constructor.
            ranges[i] = Integer.parseInt(parts[i]);
        }
        return ranges;
    }
}
