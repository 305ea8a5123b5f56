/*
 * A Room row for one secondary card, whose text lies at a single byte range in its data file; the
 * constructor parses timeRange with PageItem.parseRanges, so ranges holds the start at index 0 and
 * the length at index 1, or is null when timeRange is null or empty.
 */
package card;

import androidx.room.Entity;
import androidx.room.Ignore;

/**
 * A secondary card of a card set. Its text lies in the data file at
 * timeRange, "start,length".
 */
@Entity(tableName = "SecondaryItem", primaryKeys = {"libId", "itemId"})
public class SecondaryItem {
    public int libId;
    public int itemId;
    public String itemName;
    public String itemIdentify;
    public String signIdf;
    public String timeRange;
    public String dataFile;
    public String baseUrl;
    public String thumb;
    public int zipType;
    public int paint;
    public int flower;
    public String audio;
    public String video;
    /**
     * The numbers of timeRange in order.
     */
    @Ignore
    public int[] ranges;

    public SecondaryItem(int libId, int itemId, String itemName, String itemIdentify, String signIdf, String timeRange, String dataFile, String baseUrl, String thumb, int zipType, int paint, int flower, String audio, String video) {
        this.libId = libId;
        this.itemId = itemId;
        this.itemName = itemName;
        this.itemIdentify = itemIdentify;
        this.signIdf = signIdf;
        this.timeRange = timeRange;
        this.dataFile = dataFile;
        this.baseUrl = baseUrl;
        this.thumb = thumb;
        this.zipType = zipType;
        this.paint = paint;
        this.flower = flower;
        this.audio = audio;
        this.video = video;
        // As with PageItem, a malformed number in timeRange throws NumberFormatException from
        // here, and Room also builds rows through this constructor.
        ranges = PageItem.parseRanges(timeRange);
    }
}
