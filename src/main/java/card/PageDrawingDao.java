/*
 * Fetches, clears and stores PPTPageDrawing rows of a book item: findDrawing takes one page index,
 * deleteDrawings clears the item's rows for every page, and insertAll replaces clashing rows.
 */
package card;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bravano.vvportal.course.datasource.local.PPTPageDrawing;

import java.util.List;

/**
 * The DAO of the page drawings.
 */
@Dao
public interface PageDrawingDao {
    /**
     * Room returns null when no row matches.
     */
    @Query("SELECT * FROM PPTPageDrawing WHERE bookId = :bookId AND itemId = :itemId AND pageIndex = :pageIndex")
    PPTPageDrawing findDrawing(int bookId, int itemId, int pageIndex);

    @Query("DELETE FROM PPTPageDrawing WHERE bookId = :bookId AND itemId = :itemId")
    void deleteDrawings(int bookId, int itemId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<PPTPageDrawing> drawings);
}
