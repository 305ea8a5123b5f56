/*
 * Carries a list of ChapterInfo and a list of BookInfo together as one value. Both lists are
 * stored by reference.
 */
package app.dict.holder;

import java.util.ArrayList;

import app.book.BookInfo;
import model.ChapterInfo;

public class SyncBundle {
    public final ArrayList<ChapterInfo> primaryList;
    public final ArrayList<BookInfo> secondaryList;

    public SyncBundle(boolean deleteData, ArrayList<ChapterInfo> primaryList, ArrayList<BookInfo> secondaryList) {
        this.primaryList = primaryList;
        this.secondaryList = secondaryList;
    }
}
