package bookutil;

import java.io.IOException;

import util.FileUtils;

/**
 * Clears a book's reading data.
 */
public class ReadingState {

    /**
     * Deletes the book's downloaded files.
     */
    public static void clearBook(int bookId) throws IOException {
        // An I/O failure during the delete is passed on to the caller.
        FileUtils.delete(FileUtils.getBookDir(bookId));
    }
}
