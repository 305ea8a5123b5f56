package app.detail;

import com.bravano.vvportal.BaseApplication;

import app.book.BookInfo;

/**
 * Tells what of a book the signed-in user may open.
 */
public class BookAccessHelper {

    /**
     * The whole series is open to a signed-in user who bought the book.
     */
    public static boolean canAccessSeries(BookInfo book) {
        // Buying alone is not enough; a signed-out user is always refused.
        return BaseApplication.instance.getCurrentUser() != null && book.isBuy == 1;
    }
}
